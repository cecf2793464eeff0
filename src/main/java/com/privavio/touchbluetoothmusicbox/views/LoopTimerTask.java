/*
 * Drives a LoopView fling on a Timer. Each run moves totalScrollY by one step, cuts the speed by
 * 20 and posts message 1000 so the view redraws. Once the speed is 20 or less, it cancels the
 * timer and posts message 2000 so the view settles.
 */
package com.privavio.touchbluetoothmusicbox.views;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask
{

	final LoopView loopView;
	float currentSpeed;
	final float initialSpeed;
	final Timer timer;

	LoopTimerTask(LoopView loopView, float initialSpeed, Timer timer)
	{
		this.loopView = loopView;
		this.initialSpeed = initialSpeed;
		this.timer = timer;
		// This sentinel means the speed has not been clamped yet, and the first run replaces it.
		currentSpeed = 2.147484E+009F;
	}

	public final void run()
	{
		if (currentSpeed == 2.147484E+009F)
		{
			if (Math.abs(initialSpeed) > 2000F)
			{
				if (initialSpeed > 0.0F)
				{
					currentSpeed = 2000F;
				} else
				{
					currentSpeed = -2000F;
				}
			} else
			{
				currentSpeed = initialSpeed;
			}
		}
		if (Math.abs(currentSpeed) >= 0.0F && Math.abs(currentSpeed) <= 20)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			// The step is the distance for ten milliseconds at this speed, truncated, so 2000
			// gives 20 and 90 gives 0.
			int step = (int) (((currentSpeed * 10F) / 1000F));
			loopView.totalScrollY = loopView.totalScrollY - step;
			if (!loopView.isLoop)
			{
				// Without looping, reaching either end pins totalScrollY there. The speed is set
				// to ±40, the decrement below turns it into ±20, and so the next run stops and
				// settles.
				if (loopView.totalScrollY <= (int) (-loopView.positon * loopView.itemHeight()))
				{
					currentSpeed = 40;
					loopView.totalScrollY = (int) (-loopView.positon * loopView.itemHeight());
				} else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * loopView.itemHeight()))
				{
					loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * loopView.itemHeight());
					currentSpeed = -40;
				}
			}
			if (currentSpeed < 0.0F)
			{
				currentSpeed = currentSpeed + 20F;
			} else
			{
				currentSpeed = currentSpeed - 20F;
			}
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
