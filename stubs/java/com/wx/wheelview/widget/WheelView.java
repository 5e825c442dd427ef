// Stand-in for the WheelView library's picker (com.wx.wheelview.widget.WheelView, with its nested Skin
// and WheelViewStyle): a list whose current position follows taps, scrolling and setSelection, drawn
// with the style's colours and sizes.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends ListView {
    public enum Skin {
        /**
         * Only Holo here; the library's Skin also has Common and None.
         */
        Holo
    }

    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        public int textSize;
        public int selectedTextSize;
    }

    private ArrayWheelAdapter adapter;
    private WheelViewStyle style;
    private Skin skin;
    private int currentPosition;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        linePaint.setColor(Color.LTGRAY);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                restyle();
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Picks the row nearest the middle once scrolling stops but does not scroll it
                // there, whereas the library's wheel settles the chosen row in the centre.
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int best = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        if (distanceToCenter(getChildAt(i)) < distanceToCenter(getChildAt(best))) {
                            best = i;
                        }
                    }
                    currentPosition = getFirstVisiblePosition() + best;
                }
                restyle();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                restyle();
            }
        });
    }

    private int distanceToCenter(View child) {
        return Math.abs((child.getTop() + child.getBottom()) / 2 - getHeight() / 2);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<String> data) {
        adapter.clear();
        adapter.addAll(data);
        currentPosition = Math.max(0, Math.min(currentPosition, data.size() - 1));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        restyle();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        currentPosition = position;
        super.setSelection(position);
        restyle();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        restyle();
    }

    private void restyle() {
        for (int i = 0; i < getChildCount(); i++) {
            if (style != null && getChildAt(i) instanceof TextView) {
                TextView row = (TextView) getChildAt(i);
                boolean current = getFirstVisiblePosition() + i == currentPosition;
                row.setTextColor(current ? style.selectedTextColor : style.textColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? style.selectedTextSize : style.textSize);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(currentPosition - getFirstVisiblePosition());
        if (skin == Skin.Holo && row != null) {
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), linePaint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), linePaint);
        }
    }
}
