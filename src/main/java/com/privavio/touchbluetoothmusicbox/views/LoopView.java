package com.privavio.touchbluetoothmusicbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

/**
 * A wheel picker: the strings of arrayList in a column, the selected one in the centre. The item
 * at the centre is positon plus totalScrollY counted in items of lineSpacing * textHeight pixels,
 * wrapped into the list while isLoop is set.
 */
public class LoopView extends View {

	private static final int VISIBLE_ITEMS = 5;
	MessageHandler handler;
	int totalScrollY;
	boolean isLoop = true;
	int positon;
	/**
	 * Line spacing: an item takes lineSpacing times the text height.
	 */
	float lineSpacing = 1.6F;
	int textHeight;
	ArrayList<String> arrayList = new ArrayList<String>();
	private int selectedItem;
	private LoopListener loopListener;
	private Timer mTimer;
	private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MessageHandler(this);
		paintOuter.setColor(Color.GRAY);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter.setColor(Color.BLACK);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				cancelFuture();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				totalScrollY = clampScroll(totalScrollY + (int) distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				cancelFuture();
				mTimer = new Timer();
				mTimer.schedule(new LoopTimerTask(LoopView.this, velocityY, mTimer), 0L, 10L);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap above or below the centre turns that item to the centre.
				int target = centerItem(LoopView.this) + Math.round((e.getY() - getHeight() / 2F) / itemHeight());
				if (!isLoop) {
					target = Math.max(0, Math.min(arrayList.size() - 1, target));
				}
				cancelFuture();
				mTimer = new Timer();
				mTimer.schedule(new MyTimerTask(LoopView.this, target, mTimer), 0L, 10L);
				return true;
			}
		});
	}

	public void setListener(LoopListener listener) {
		loopListener = listener;
	}

	public void setArrayList(ArrayList<String> list) {
		arrayList = list;
		setPosition(positon);
		requestLayout();
	}

	public void setTextSize(float size) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		paintOuter.setTextSize(px);
		paintCenter.setTextSize(px);
		Paint.FontMetrics fm = paintCenter.getFontMetrics();
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the selection without calling the listener. A value out of range wraps into the list,
	 * so -1 selects the last item.
	 */
	public void setPosition(int position) {
		int size = arrayList.size();
		positon = size > 0 ? ((position % size) + size) % size : position;
		selectedItem = positon;
		totalScrollY = 0;
		invalidate();
	}

	public int getPosition() {
		return selectedItem;
	}

	public void setNotLoop() {
		isLoop = false;
	}

	float itemHeight() {
		return lineSpacing * textHeight;
	}

	private int clampScroll(int scrollY) {
		if (isLoop) {
			return scrollY;
		}
		int min = (int) (-positon * itemHeight());
		int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
		return Math.max(min, Math.min(max, scrollY));
	}

	private void cancelFuture() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * The index of the item now nearest the centre.
	 */
	static int centerItem(LoopView loopView) {
		int size = loopView.arrayList.size();
		int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
		if (size == 0) {
			return 0;
		}
		return loopView.isLoop ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
	}

	/**
	 * Ends a scroll: the wheel rests centred on the nearest item, which the listener gets.
	 */
	static void settle(LoopView loopView) {
		loopView.totalScrollY = loopView.clampScroll(
				(int) (Math.round(loopView.totalScrollY / loopView.itemHeight()) * loopView.itemHeight()));
		loopView.selectedItem = centerItem(loopView);
		loopView.invalidate();
		if (loopView.loopListener != null) {
			loopView.loopListener.onItemSelect(loopView.selectedItem);
		}
	}

	/**
	 * Settles on the nearest item.
	 */
	void stopAndSettle() {
		cancelFuture();
		settle(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release that neither flung nor tapped settles where the drag left the wheel.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			handler.sendEmptyMessage(3000);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (String s : arrayList) {
			width = Math.max(width, paintCenter.measureText(s));
		}
		setMeasuredDimension(resolveSize((int) width + 4 * textHeight, widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = arrayList.size();
		if (size == 0) {
			return;
		}
		float itemHeight = itemHeight();
		int first = (int) Math.floor(totalScrollY / itemHeight);
		float rest = totalScrollY - first * itemHeight;
		float centerY = getHeight() / 2F;
		float baseline = -(paintCenter.descent() + paintCenter.ascent()) / 2F;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintOuter);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintOuter);
		for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
			int index = positon + first + k;
			if (isLoop) {
				index = ((index % size) + size) % size;
			} else if (index < 0 || index >= size) {
				continue;
			}
			float y = centerY + k * itemHeight - rest;
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
			canvas.drawText(arrayList.get(index), getWidth() / 2F, y + baseline, paint);
		}
	}
}
