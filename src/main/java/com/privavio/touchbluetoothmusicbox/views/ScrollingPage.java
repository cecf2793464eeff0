/*
 * Draws a page indicator: count dots from one styled drawable, spaced two dot widths apart, with a
 * thumb drawable on top shifted by mOffsetx. setcount chooses how many dots appear, and sendoffx
 * moves the thumb to a page index. sendoffx uses the thumb width that onMeasure stores, so before
 * measuring it yields an offset of 0.
 */
package com.privavio.touchbluetoothmusicbox.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.privavio.touchbluetoothmusicbox.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollingPage extends View
{

	private Drawable mThumbDrawable;
	private Drawable mThumbOtherDrawable;
	private List<Drawable> mPoint = null;
	private int mOffsetx = 0;

	private int mPageBottom;
	private int mPageHeigh;
	private int mPageLeft;
	private int mPageRight;
	private int mPageTop;
	private int mPageWidth;
	private int mPointBottom;
	private int mPointHeight;
	private int mPointLeft;
	private int mPointRight;
	private int mPointTop;
	private int mPointWidth;
	private boolean misvertical;
	private boolean mtype;
	static final int MAXVALUE = 63;
	int currentNum = 0;
	int count = 1;

	public ScrollingPage(Context context)
	{
		this(context, null);
	}

	public ScrollingPage(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ScrollingPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setSoundEffectsEnabled(true);

		mPoint = new ArrayList<Drawable>();

		TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.ScrollingPager);
		// Twenty entries are filled, all from attribute index 0, so count must not exceed 20 or
		// get(i) in onDraw throws.
		for (int i = 0; i < 20; i++)

		{
			Drawable d = a.getDrawable(0);
			mPoint.add(d);
			if (d != null)
				d.setCallback(this);

		}
		Log.d("TAG", "ScrollingPage...............");

		// mThumbDrawable is only checked for null in onDraw. The image actually drawn as the thumb
		// comes from attribute 1.
		mThumbDrawable = a.getDrawable(0);
		mThumbOtherDrawable = a.getDrawable(1);

		if (mThumbOtherDrawable != null)
			mThumbOtherDrawable.setCallback(this);

		invalidate();
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	                        int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		if (mThumbDrawable == null || mThumbOtherDrawable == null)
			return;

		canvas.save();

		// Dot i starts at mPageLeft plus 2·i·width, so with 10-pixel dots the third dot (i = 2)
		// starts at 40.
		for (int i = 0; i < count; i++)
		{
			mPoint.get(i).setBounds(mPageLeft + mPageWidth * 2 * i,
				0, mPageRight + mPageWidth * 2 * i, mPageBottom);
			mPoint.get(i).draw(canvas);
		}

		mThumbOtherDrawable.setBounds(mPointLeft + mOffsetx,
			mPointTop, mPointRight + mOffsetx, mPointBottom);
		mThumbOtherDrawable.draw(canvas);

		// Requesting another draw from inside onDraw keeps the view redrawing every frame. That is
		// how offsets set by sendoffx become visible, since sendoffx calls no invalidate of its
		// own.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int CtrlbarHeight = mPoint.get(0).getIntrinsicHeight();
		int CtrlbarWidth = mPoint.get(0).getIntrinsicWidth();

		int thumbHeight = mThumbOtherDrawable.getIntrinsicHeight();
		int thumbWidth = mThumbOtherDrawable.getIntrinsicWidth();

		mPageWidth = CtrlbarWidth;
		mPageHeigh = CtrlbarHeight;
		mPageLeft = 0;
		mPageRight = mPageLeft + CtrlbarWidth;
		mPageTop = 0;
		mPageBottom = mPageTop + CtrlbarHeight;

		mPointWidth = thumbWidth;
		mPointHeight = thumbHeight;

		mPointTop = 0;
		mPointRight = mPointLeft + thumbWidth;
		mPointTop = 0;
		mPointBottom = mPointTop + thumbHeight;

		currentNum = 9;

		if (mOffsetx <= 0)
			mOffsetx = 0;

		// The size ignores the measure specs: 18 thumb heights wide and one tall, so a 12-pixel
		// thumb gives 216 by 12.
		setMeasuredDimension(mPointHeight * 9 * 2, mPointHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are consumed while enabled but do not move the thumb
		return isEnabled();
	}

	public void sendoffx(int index)
	{
		// The offset is two thumb widths per index, which matches the dot spacing when dot and
		// thumb widths are equal. For example, index 3 with 10-pixel thumbs gives 60.
		mOffsetx = mPointWidth * 2 * (index);
		Log.d("hahahaha", "" + index);

	}

	public void setcount(int mcount)
	{
		count = mcount;
	}

}
