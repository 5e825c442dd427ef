/*
 * A popup holding a RecyclerView shown as a list or grid, plus a confirm button. The column count
 * picks the layout manager at construction, and hideContent hides the linearLayout region. The
 * caller supplies items through setAdapter and hears about confirmation through ConfirmListener; a
 * click on the button calls onConfirm and does not dismiss the popup. showAsDropDown(View) is
 * redirected so the popup appears 5 pixels below its anchor.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hikvision.security.ensupport.R;

public class MultiChoicePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private Button sureButton;
    private int columns;
    private MultiChoicePopup.ConfirmListener listener;
    private boolean hideContent;
    private LinearLayout contentLayout;

    public MultiChoicePopup(Context context, int columns, boolean hideContent) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.hideContent = hideContent;

        contentView = LayoutInflater.from(context).inflate(R.layout.multi_popupwindows_layout, null);
        setContentView(contentView);

        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_shape));
        recyclerView = (RecyclerView) contentView.findViewById(R.id.multi_RecyclerView);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.linearLayout);
        sureButton = (Button) contentView.findViewById(R.id.sure);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        initRecyclerView();

        // The popup itself is the click listener; onClick does not check which view was clicked
        // because sureButton is the only view registered here.
        sureButton.setOnClickListener(this);
    }

    private void initRecyclerView() {
        if (hideContent) {//按需隐藏此区域
            contentLayout.setVisibility(View.GONE);
        }
        // One column gives a plain LinearLayoutManager, any other value gives a GridLayoutManager
        // with that many spans, which GridLayoutManager rejects when it is below 1;
        // GridLayoutManager is a subclass, so both fit the variable.
        int spanCount = 1;
        LinearLayoutManager layoutManager = null;
        if (columns == spanCount) {
            layoutManager = new LinearLayoutManager(context);
        } else {
            layoutManager = new GridLayoutManager(context, columns);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showAt(View anchor) {
        int locationY = 5;
        int offsetX = 0;
        // Below Android N the popup uses the framework drop-down with a 5-pixel vertical offset;
        // from N onward it is placed at an absolute screen position just under the anchor, for
        // example anchor top 300 and height 48 give y = 353.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The three-argument overload is not overridden, so this call does not loop back into
            // showAt.
            showAsDropDown(anchor, offsetX, locationY);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight() + locationY);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only the one-argument overload goes through showAt; calls that pass their own offsets
        // keep the framework placement.
        showAt(anchor);
    }

    public void setConfirmListener(MultiChoicePopup.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the confirm click does nothing.
        if (listener != null){
            listener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
