/*
 * Builds a themed dialog from the customdialog layout. The Builder collects texts, listeners, a
 * message text size and an optional custom view. create() inflates the layout, hides each button
 * whose text was never set, and shows either the plain message or the custom view in the content
 * area. A button click forwards to its stored listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Outside touches do not close the dialog, and the click handlers here do not
 * dismiss it, so listeners must do that themselves.
 */
package com.hikvision.security.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;

/**
 * <p>
 * 功能描述: 通用对话框实现类
 * </p>
 */
public class CustomDialog extends Dialog {
	/**
	 * <p>
	 * <b>描述</b>: CustomDialog 的构建器
	 * </p>
	 */
	public static class Builder {
		private Context context;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;
		private String message;
		private String title;
		/**
		 * 0 keeps the layout's own text size. Any other value goes to TextView.setTextSize, which
		 * reads it as scaled pixels (sp).
		 */
		private int messageTextSize = 0;
		private View customView;
		
		
		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * desc:设置弹窗内容文字的大小.
		 *
		 * @return
		 */
		public Builder setMessageTextSize(int size) {
			// Applied only when a message is shown; it has no effect on a custom view.
			this.messageTextSize = size;
			return this;
		}
		/**
		 * desc:设置dialog按钮的显示内容(点击事件与setPositiveButton一样).
		 *
		 * @param positiveTextId
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButtonRes(int positiveTextId, DialogInterface.OnClickListener listener) {
			// The resource must be a plain string: getText returns a CharSequence, and the cast
			// expects a String.
			this.positiveText = (String) context.getText(positiveTextId);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * <p>
		 * 描述: 设置弹窗默认仅有文字信息
		 * </p>
		 * <p>
		 * 传入参数说明: String message
		 * </p>
		 *
		 * @param message
		 * @return Builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * <p>
		 * 描述: 设置dialog按钮的显示内容
		 * </p>
		 * <p>
		 * 传入参数说明: String positiveText Click listener
		 * </p>
		 *
		 * @param positiveText
		 * @param listener
		 * @return Builder
		 */
		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			// A null text hides the button. A text with a null listener shows a button that has no
			// click handler.
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * <p>
		 * 描述: 构建dialog
		 * </p>
		 * <p>
		 * 返回类型: CustomDialog
		 * </p>
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is themed with R.style.Dialog.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			//不可点击其他地方的dialog取消消失
			dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
			View layout = inflater.inflate(R.layout.customdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if(positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// Without a listener no click handler is attached, so tapping the button does
				// nothing and the dialog stays open.
				if(positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The final local dialog is captured by the anonymous class. The
							// listener receives that instance and DialogInterface.BUTTON_POSITIVE.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if(negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if(negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same pattern as the positive button, passing
							// DialogInterface.BUTTON_NEGATIVE.
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// set the title
			if(title != null) {
				((TextView) layout.findViewById(R.id.tv_msg_title)).setText(title);
			}
			// set the content message
			if(message != null) {
				((TextView) layout.findViewById(R.id.tv_msg_content)).setVisibility(View.VISIBLE);
				// The message takes precedence: if both a message and a custom view are set, only
				// the message area is shown.
				TextView tv =(TextView) layout.findViewById(R.id.tv_msg_content);
				tv.setText(message);
				// Example: setMessageTextSize(16) shows the message at 16sp; the default 0 skips
				// this call.
				if (messageTextSize != 0) {
					tv.setTextSize(messageTextSize);
				}
				
			} else if(customView != null) {
				((LinearLayout) layout.findViewById(R.id.lt_view_content)).setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.lt_view_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.lt_view_content)).addView(customView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// Called last, so the layout is installed with every text, visibility and listener
			// configured above.
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * <p>
		 * 描述: 设置dialog的标题
		 * </p>
		 * <p>
		 * 传入参数说明: String title
		 * </p>
		 *
		 * @param title
		 * @return Builder
		 */
		public Builder setTitle(String title) {
			// A null title leaves the layout's default title text in place.
			this.title = title;
			return this;
		}

		/**
		 * <p>
		 * 描述: 设置dialog按钮的显示内容
		 * </p>
		 * <p>
		 * 传入参数说明: String negativeText Click listener
		 * </p>
		 *
		 * @param negativeText
		 * @param listener
		 * @return Builder
		 */
		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			// A null text hides the cancel button; a null listener leaves it without a click
			// handler.
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

	}

	/**
	 * The theme resource id passes straight to Dialog; Builder.create uses R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
