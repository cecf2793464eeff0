// Stand-in for the swipe library's SwipeLayout (no registry serves that library): a horizontal
// swipe slides the top child aside to show the child below it; a tap closes it again.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * How far the top child can slide: the width of the child below it.
     */
    private int getDragDistance() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = getSurface().getTranslationX();
                mDragging = false;
                // While open, a touch on the top child is taken to close it.
                return mStartTranslation != 0 && ev.getX() < getSurface().getRight() + mStartTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                mDragging = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurface();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    surface.setTranslationX(Math.max(-getDragDistance(), Math.min(0, mStartTranslation + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = mDragging && -surface.getTranslationX() > getDragDistance() / 2F;
                surface.setTranslationX(open ? -getDragDistance() : 0);
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
