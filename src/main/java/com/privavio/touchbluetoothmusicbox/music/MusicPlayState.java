/*
 * App-wide static play state, one of two constants, starting at pause.
 */
package com.privavio.touchbluetoothmusicbox.music;

public class MusicPlayState {

	public static final int PLAY_STATE_PAUSE = 0;
	public static final int PLAY_STATE_PLAYING = 1;
	public static int sCurrentState = PLAY_STATE_PAUSE;

}
