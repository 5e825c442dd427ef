/*
 * Vertical A-to-Z index strip. onDraw spaces the 26 letters evenly over the padded height.
 * onTouchEvent maps the finger's y position to a letter, tells the listener, and moves an attached
 * ListView whose adapter is a SectionIndexer. touchedIndex suppresses repeat callbacks while the
 * finger stays on one letter and is reset when the touch ends.
 */
package com.hikvision.security.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class AreaSlideBar extends View {

    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private OnTouchChangedListener onTouchChangedListener;
    /**
     * -1 means no letter is touched, so the first DOWN always reports a letter.
     */
    private int touchedIndex = -1;

    public AreaSlideBar(Context context) {
        this(context, null);
    }

    public AreaSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        onTouchChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres each glyph in its cell.
        float baseline = cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, getPaddingTop() + cellHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
                // Clamps to 0..25, so touches above or below the strip pick A or Z. For example,
                // 520 px of content height gives 20 px cells, and y = 45 gives index 2, the letter
                // C.
                int index = Math.max(0, Math.min(LETTERS.length - 1, (int) ((event.getY() - getPaddingTop()) / cellHeight)));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    char letter = LETTERS[index];
                    if (onTouchChangedListener != null) {
                        onTouchChangedListener.onTouchChanged(letter);
                    }
                    if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
                        // The letter's char value is passed as the section argument.
                        listView.setSelection(((SectionIndexer) listView.getAdapter()).getPositionForSection(letter));
                    }
                }
                // Consuming DOWN is what keeps MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (onTouchChangedListener != null) {
                    onTouchChangedListener.onTouchUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchChangedListener {
        void onTouchUp();

        void onTouchChanged(char c);
    }
}
