/*
 * Turns timer-task message codes into LoopView actions. Code 1000 redraws the view, 2000 calls
 * LoopView.settle, and 3000 calls stopAndSettle.
 */
package com.privavio.touchbluetoothmusicbox.views;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{

	final LoopView loopView;

	MessageHandler(LoopView loopView)
	{
		this.loopView = loopView;
	}

	public final void handleMessage(Message message)
	{
		if (message.what == 1000)
		{
			loopView.invalidate();
		}
		if (message.what == 2000)
		{
			LoopView.settle(loopView);
		} else if (message.what == 3000)
		{
			loopView.stopAndSettle();
		}
		super.handleMessage(message);
	}
}
