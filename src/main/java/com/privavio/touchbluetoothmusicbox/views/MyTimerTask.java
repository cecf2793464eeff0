package com.privavio.touchbluetoothmusicbox.views;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask
{

	float distance;
	float velocity;
	final LoopView loopView;
	final int targetPosition;
	final Timer timer;

	MyTimerTask(LoopView loopView, int targetPosition, Timer timer)
	{
		this.loopView = loopView;
		this.targetPosition = targetPosition;
		this.timer = timer;
		// This marks the first run, which computes the distance from centerItem(loopView) to
		// targetPosition.
		distance = 2.147484E+009F;
		velocity = 0.0F;
	}

	public final void run()
	{
		if (distance == 2.147484E+009F)
		{
			// The velocity sign is opposite to the distance sign, so each step shrinks the
			// distance toward zero.
			distance = (targetPosition - LoopView.centerItem(loopView)) * loopView.lineSpacing * loopView.textHeight;
			if (targetPosition > LoopView.centerItem(loopView))
			{
				velocity = -1000F;
			} else
			{
				velocity = 1000F;
			}
		}
		if (Math.abs(distance) < 1.0F)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			int step = (int) (((velocity * 10F) / 1000F));
			// The last step is clamped to the remainder, so a distance of 4 gives step = -4 and lands
			// exactly.
			if (Math.abs(distance) < Math.abs(step))
			{
				step = (int) (-distance);
			}
			loopView.totalScrollY = loopView.totalScrollY - step;
			distance += step;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
