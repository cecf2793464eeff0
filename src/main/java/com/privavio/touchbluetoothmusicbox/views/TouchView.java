/*
 * Shows a circular countdown. A pie wedge starts at the top, sweeps dt degrees and masks a bitmap,
 * so only the swept part of the image shows. timersendTask advances dt once a second until
 * cutureimer reaches maxtimer. onSizeChanged must run before onDraw or clearannimation, because it
 * creates the offscreen canvas that both draw on.
 */
package com.privavio.touchbluetoothmusicbox.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.privavio.touchbluetoothmusicbox.R;

import java.util.Timer;
import java.util.TimerTask;

public class TouchView extends View
{

	private Path mPath;
	Bitmap mSourceBitmap;
	private Bitmap mTargetBitmap;

	Paint mPaint = null;
	private Paint mTargetPaint;
	Canvas mTargetCanvas;
	private int mWidth;
	private int mHeight;
	float dt;
	/**
	 * Bound to the constructing thread's looper, so timer ticks post their updates back to that
	 * thread instead of changing fields on the Timer thread.
	 */
	private Handler mHandler = new Handler();
	int maxtimer = 15;
	int cutureimer = 0;
	public Timer mSendTimer;

	private int mRockerLeft;
	private int mRockerWidth;
	private int mRockerHeigh;
	private int mRockerTop;
	private int mRockerRight;
	private int mRockerBottom;
	Paint mtextPaint;

	public int getMaxtimer()
	{
		return maxtimer;
	}

	public void setMaxtimer(int maxtimer)
	{
		this.maxtimer = maxtimer;
		// The counter starts at the maximum, so a running timer stops on its next tick.
		cutureimer = maxtimer;
	}

	public float getDt()
	{
		return dt;
	}

	public void setDt(float dt)
	{
		this.dt = dt;
	}

	public TouchView(Context context)
	{
		this(context, null);
	}

	public TouchView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setSoundEffectsEnabled(true);

		mPath = new Path();
		cutureimer = 0;

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTargetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mtextPaint = new Paint();
		mtextPaint.setTextSize(50);
		mtextPaint.setColor(Color.WHITE);

		// SRC_IN keeps the bitmap's pixels only where the target already holds the wedge's alpha.
		mTargetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		mSourceBitmap = BitmapFactory
			.decodeResource(getResources(), R.drawable.custom_proress);
		mTargetBitmap = Bitmap.createBitmap(mSourceBitmap.getWidth(),
			mSourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		RectF rectF = new RectF(0, 0, mWidth, mHeight);

		// Wedges accumulate on the offscreen bitmap, since only clearannimation clears it.
		mTargetCanvas.drawArc(rectF, -90, dt, true, mPaint);

		mTargetCanvas.drawBitmap(mSourceBitmap, 0, 0, mTargetPaint);

		canvas.drawBitmap(mTargetBitmap, 0, 0, null);

		// Redrawing every frame lets dt changes from the timer appear without an explicit
		// invalidate.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = getWidth();
		mHeight = getHeight();

		// Both bitmaps are rescaled to the view size so that the wedge rectangle and the image
		// line up.
		mSourceBitmap = Bitmap
			.createScaledBitmap(mSourceBitmap, mWidth, mHeight, true);
		mTargetBitmap = Bitmap
			.createScaledBitmap(mTargetBitmap, mWidth, mHeight, true);

		mTargetCanvas = new Canvas(mTargetBitmap);
	}

	public void timersendTask()
	{
		clancsendtimerTask();
		mSendTimer = new Timer();
		mSendTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						cutureimer++;
						// With maxtimer 15, five ticks give 360·5/15 = 120 degrees. The fifteenth
						// tick gives 360 and cancels the timer.
						dt = 360 * ((float) cutureimer / (float) maxtimer);
						if (cutureimer >= maxtimer)
						{
							clancsendtimerTask();
						}
					}
				});
			}
		}, 1000, 1000);
	}

	public void clancsendtimerTask()
	{
		// Resetting the counter leaves dt unchanged, so a finished run keeps showing the full
		// circle.
		cutureimer = 0;
		if (mSendTimer != null)
		{
			mSendTimer.cancel();
		}
	}

	public void clearannimation()
	{
		mTargetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

}
