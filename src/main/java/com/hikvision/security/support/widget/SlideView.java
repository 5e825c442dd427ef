/*
 * A FrameLayout overlay that slides a menu view horizontally over an activity's content by
 * scrolling its own contents with a Scroller. After create, setMenuView adds the menu, attaches
 * this view to android.R.id.content and, once laid out, scrolls it a full screen width out of
 * sight on the chosen side. show and dismiss start 600 ms scrolls of mMenuWidth and update mShow
 * at once, while computeScroll steps each frame and keeps mIsMoving. A claimed touch ending while
 * the menu is shown sends message 200 to the handler given to setHandler and dismisses, so that
 * handler is needed before the menu is shown.
 */
package com.hikvision.security.support.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.hikvision.security.support.common.task.ScreenUtils;

public class SlideView extends FrameLayout {

    private Scroller mScroller = null; // 弹性滑动对象
    private int mMenuWidth = 0; // 菜单宽度
    private int mScreenWidth = 0; // 屏幕宽度
    /**
     * True while the Scroller is still running; show and dismiss use it to allow a new scroll even
     * when mShow already matches.
     */
    private boolean mIsMoving = false; // 是否在移动
    /**
     * Set as soon as show or dismiss starts, not when the animation ends.
     */
    private boolean mShow = false; // 标记菜单状态是否为显示
    /**
     * X of the last ACTION_DOWN seen in onInterceptTouchEvent, used to measure the drag distance.
     */
    private int downX;
    private int mDuration = 600; // 动画时长
    private Position mPositon = Position.LEFT; // 菜单滑出方向
    private Context mContext;
    private View mMenuView;
    private Handler mHandler;

    public static enum Position {
        LEFT,
        RIGHT
    }

    /**
     * 创建一个固定宽度的菜单
     *
     * @param activity
     * @return
     */
    public static SlideView create(Activity activity) {
        return new SlideView(activity);
    }

    /**
     * 创建一个固定宽度的菜单，并指定滑出方向
     *
     * @param activity
     * @param pos
     * @return
     */
    public static SlideView create(Activity activity, Position pos) {
        SlideView slideView = new SlideView(activity);
        // The position has to be chosen before setMenuView, because both the initial off-screen
        // scroll and the docking gravity read it there.
        slideView.mPositon = pos;
        return slideView;
    }

    /**
     * 设置菜单覆盖内容View，并且把菜单View添加到内容上。
     *
     * @param activity
     */
    public void setMenuView(Activity activity, View view) {
        this.mMenuView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mMenuView, layoutParams);
        // Posting waits until the menu has been laid out, so getWidth returns its real width and
        // replaces the 7/9 default; the view then scrolls a full screen width out of sight,
        // positive for LEFT and negative for RIGHT.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
                switch (mPositon) {
                    case LEFT:
                        scrollTo(mScreenWidth, 0);
                        break;
                    case RIGHT:
                        scrollTo(-mScreenWidth, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        // 添加自定义控件到主内容上面
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView.addView(this);

        // 设置菜单停靠方向
        FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) mMenuView.getLayoutParams();
        switch (mPositon) {
            case LEFT:
                margin.gravity = Gravity.LEFT;
                margin.leftMargin = 0;
                break;
            case RIGHT:
                margin.gravity = Gravity.RIGHT;
                margin.rightMargin = 0;
                break;
            default:
                break;
        }
        this.setLayoutParams(margin);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // 使菜单可获得焦点
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        this.setFocusable(true);
        this.mScroller = new Scroller(context);
        // Index 0 of ScreenUtils.getScreenSize is taken as the width; multiplying before dividing
        // keeps the default exact, for example 1080 px gives 7 × 1080 / 9 = 840.
        mScreenWidth = ScreenUtils.getScreenSize(mContext)[0];
        // 默认屏幕7/9作为菜单宽度
        mMenuWidth = 7 * mScreenWidth / 9;
    }

    /**
     * 动画中
     */
    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each frame copies the Scroller's position and
        // requests another frame until the animation finishes, which is when mIsMoving becomes
        // false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * 隐藏展示菜单
     */
    public void dismiss() {
        // Dismissing acts only when the menu is shown or still moving, and scrolls from the
        // current position by mMenuWidth outward: for LEFT with width 840, scrollX 0 goes to 840,
        // and for RIGHT 0 goes to -840.
        switch (mPositon) {
            case LEFT:
                if (isShow() || mIsMoving) {
                    startScroll(getScrollX(), mMenuWidth, mDuration);
                } else {
                    return;
                }
                break;
            case RIGHT:
                if (isShow() || mIsMoving) {
                    startScroll(getScrollX(), -mMenuWidth, mDuration);
                } else {
                    return;
                }
                break;
            default:
                break;
        }

        mShow = false;
    }

    public void show() {
        // Showing starts from ±mMenuWidth rather than the current scroll position and always ends
        // at 0, where the menu covers its area; for RIGHT with width 840 it runs from -840 to 0.
        switch (mPositon) {
            case LEFT:
                if (!isShow() || mIsMoving) {
                    // 菜单页是靠左侧滑出，滑动距离为菜单宽度
                    startScroll(mMenuWidth, -mMenuWidth, mDuration);
                } else {
                    return;
                }
                break;
            case RIGHT:
                if (!isShow() || mIsMoving) {
                    // 菜单页是靠右侧滑出，滑动距离为菜单宽度
                    startScroll(-mMenuWidth, mMenuWidth, mDuration);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        mShow = true;
    }

    public void startScroll(int startX, int dx, int duration) {
        // Marking movement before the first frame lets a show or dismiss issued right away see the
        // scroll as running; invalidate leads to a draw and then computeScroll.
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    public boolean isShow() {
        return mShow;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so pointer actions with an index in the high bits match neither
        // case.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (ev.getX() - downX);
                // Only a rightward drag counts, in both positions; the gesture is claimed once it
                // passes a fifth of the menu width, for example 168 px for an 840 px menu.
                if (moveX > mMenuWidth / 5) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Declining ACTION_DOWN here means ACTION_UP reaches this method after
                // onInterceptTouchEvent has claimed a drag.
                return false;
            case MotionEvent.ACTION_UP:
                if (isShow()) {
                    // Message 200 goes out before the dismiss animation starts; when the menu is
                    // hidden, the up event is declined instead.
                    mHandler.sendEmptyMessage(200);
                    dismiss();
                } else {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 设置菜单宽度
     *
     * @param width
     */
    public void setMenuWidth(int width) {
        // getLayoutParams is null until this view has params, so this is meant to run after
        // setMenuView; the same width also becomes the slide distance for show and dismiss.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        this.mMenuWidth = width;
        this.setLayoutParams(layoutParams);
    }
}
