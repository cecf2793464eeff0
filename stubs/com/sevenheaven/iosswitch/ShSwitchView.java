// Stand-in for the iosswitch library's ShSwitchView (no registry serves that library): an on/off
// switch that a tap flips.
package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ShSwitchView extends View {
    private static final int ON_COLOR = 0xFF4CAF50;
    private static final int OFF_COLOR = 0xFFBDBDBD;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        setOn(!mOn);
        if (mListener != null) {
            mListener.onSwitchStateChange(mOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(mOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        float radius = height / 2 - 3;
        canvas.drawCircle(mOn ? getWidth() - height / 2 : height / 2, height / 2, radius, mPaint);
    }
}
