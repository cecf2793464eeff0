/*
 * Static play state shared across the app: the song list, the current index (-1 for none), the
 * position and the total time.
 */
package com.privavio.touchbluetoothmusicbox.music;

import java.util.ArrayList;

public class MusicPlayData {

	public static ArrayList<MusicData> sMusicList = new ArrayList<MusicData>();
	public static int sCurrentPlayIndex = -1;//当前播放IDX
	public static int sCurrentPlayPosition = 0;//当前播放位置
	public static boolean sIsPlayNew = true;
	public static int sTotalTime = 0;
	
}
