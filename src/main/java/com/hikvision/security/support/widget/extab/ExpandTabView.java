/*
 * Builds a horizontal strip of toggle tabs, each owning a content view that drops down in one
 * shared PopupWindow beneath the strip. setValue must run first: it wraps each content view,
 * inflates its tab and wires the clicks. A tab click updates the selected tab and position, then
 * startAnimation decides whether to open, switch or close the popup. Switching tabs dismisses the
 * popup first and reopens it from onDismiss with the new content. Content implementing
 * ExpandContent receives show and hide calls, and an optional OnPopViewVisibilityListener hears
 * the shows and hides these methods perform.
 */
package com.hikvision.security.support.widget.extab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	/**
	 * Tab text view currently selected, paired with selectIcon as its icon and selectPosition as
	 * its index; null until the first tab click.
	 */
	private TextView selectText;

	private Context mContext;

	private ArrayList<String> mTextArray = new ArrayList<String>();
	/**
	 * Wrapper layouts around each content view, index-aligned with mTextViewList and the tab
	 * order; these are what the popup displays.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<TextView> mTextViewList = new ArrayList<TextView>();

	/**
	 * Single popup shared by all tabs, created lazily on the first tab click.
	 */
	private PopupWindow popupWindow;
	private ImageView selectIcon;
	private int selectPosition;

	private int displayWidth;
	private int displayHeight;

	private OnPopViewVisibilityListener mOnPopViewVisibilityListener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Notifies the content the popup currently holds, not the newly selected one, so it has to run
	 * before the content view is swapped.
	 */
	private void hideView() {
		View view = ((ViewGroup) popupWindow.getContentView()).getChildAt(0);
		if (view instanceof ExpandContent) {
			((ExpandContent) view).hide();
		}
		if (mOnPopViewVisibilityListener != null) {
			mOnPopViewVisibilityListener.onPopupHide();
		}
	}

	/**
	 * 需要调用
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// The context is cast to Activity, so this view can only be built with an Activity
		// context, otherwise construction throws ClassCastException.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	private void showPopup(int selectPosition) {
		View view = mViewArray.get(this.selectPosition).getChildAt(0);
		if (view instanceof ExpandContent) {
			((ExpandContent) view).show();
		}
		// Content is replaced only when the selected wrapper differs from the current one, so
		// reopening the same tab reuses it.
		if (popupWindow.getContentView() != mViewArray.get(selectPosition)) {
			popupWindow.setContentView(mViewArray.get(selectPosition));
		}
		// Anchors the popup below this strip, shifted down by the divider dimension.
		popupWindow.showAsDropDown(this, 0, (int) mContext.getResources()
				.getDimension(R.dimen.extab_popup_divider));
		if (mOnPopViewVisibilityListener != null) {
			mOnPopViewVisibilityListener.onPopupShow();
		}
	}

	private void startAnimation() {
		// First call creates the popup with the selected wrapper as its content.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		// Three cases: selected while closed opens it; selected while open means another tab was
		// picked, e.g. tab 0 open and tab 1 clicked, so the old content is hidden and the popup
		// closed, and onDismiss reopens it for tab 1; clicking the open tab again deselects it and
		// closes the popup.
		if (selectText.isSelected()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// switching tabs: show the new content once the old one is dismissed
				hideView();
				// The listener is set only for this switch and cleared in onDismiss, so other
				// dismissals do not reopen the popup.
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	/**
	 * Returns an empty string when position is at or past the tab count or the tab has no text;
	 * position must not be negative.
	 */
	public String getTitle(int position) {
		if (position < mTextViewList.size()
				&& mTextViewList.get(position).getText() != null) {
			return mTextViewList.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * Reopens the popup for the tab recorded in selectPosition, then removes itself as listener so
	 * later dismissals stay closed.
	 */
	@Override
	public void onDismiss() {
		// 这里dismiss总是在show前面调用，所以可以在dismiss的时候继续开始动画
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}

	/**
	 * Closes an open popup and clears the tab selection, returning true so a caller can treat the
	 * back press as handled; returns false when nothing was open.
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectText != null) {
				selectText.setSelected(false);
				selectIcon.setSelected(false);
			}
			return true;
		} else {
			return false;
		}
	}

	public void setOnPopViewVisibilityListener(
			OnPopViewVisibilityListener onPopViewVisibilityListener) {
		this.mOnPopViewVisibilityListener = onPopViewVisibilityListener;
	}

	public void setTitle(String valueText, int position) {
		if (position < mTextViewList.size()) {
			mTextViewList.get(position).setText(valueText);
		}
	}

	/**
	 * 需要调用
	 * 
	 * @param textArray
	 * @param viewArray
	 */

	public void setValue(ArrayList<String> textArray,
			ArrayList<View> viewArray) {

		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Titles are read by the same index as viewArray, so textArray needs at least as many
		// entries as viewArray.
		mTextArray = textArray;
		for (int i = 0; i < viewArray.size(); i++) {
			// Each content view is wrapped full width at its own height, so the wrapper's
			// remaining area below it can take taps.
			final RelativeLayout wrapper = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			wrapper.addView(viewArray.get(i), params);
			mViewArray.add(wrapper);

			final View view = mInflater.inflate(R.layout.extab_toggle_view,
					this, false);
			final TextView textView = (TextView) view
					.findViewById(R.id.item_text);
			final ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
			addView(view);
			// The index stored as tag is read back on click to set selectPosition.
			textView.setTag(i);
			mTextViewList.add(textView);
			textView.setText(mTextArray.get(i));

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles this tab, then deselects any different previously selected tab so
					// only one stays selected before the popup is updated.
					if (textView.isSelected()) {
						textView.setSelected(false);
						icon.setSelected(false);
					} else {
						icon.setSelected(true);
						textView.setSelected(true);
					}
					if (selectText != null && selectText != textView) {
						selectText.setSelected(false);
						selectIcon.setSelected(false);
					}
					selectText = textView;
					selectIcon = icon;
					selectPosition = (Integer) selectText.getTag();
					startAnimation();
				}
			});

			wrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the wrapper area outside the content closes the popup and clears the
					// selection, as a back press does.
					onPressBack();
				}
			});
			wrapper.setBackgroundColor(mContext.getResources().getColor(
					R.color.popup_main_background));
		}
	}

	/**
	 * 当popView打开或者隐藏的时候回调
	 * 
	 */
	public interface OnPopViewVisibilityListener {

		public void onPopupShow();

		public void onPopupHide();

	}

}
