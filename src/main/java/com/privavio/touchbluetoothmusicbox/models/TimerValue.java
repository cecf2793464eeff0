/*
 * Serializable holder for one alarm: voice path and index, name, id, start time, repeat pattern,
 * on/off status and a delete flag. The start time is an int in hhmm form. getStarttime fills an
 * unset value with the next minute, and getTimerText turns such a value into display text.
 */
package com.privavio.touchbluetoothmusicbox.models;

import android.text.format.Time;

import java.io.Serializable;

/****
 * 闹钟结构体.
 */
@SuppressWarnings("serial")
public class TimerValue implements Serializable{

	/**
	 * 当前语音的保存路径..
	 */ 
	private String mvoicesave;
	/**
	 * 当前语音的下标.
	 */
	private int voiceindex; 
	/**
	 * 名称.
	 */
	private String mPlanName;
	/**
	 * 闹钟ID
	 */
	private int mId = 0x20;
	/**
	 * 闹钟时间
	 */
	private int mStarttime = 0;
	
	/**
	 * 重复, 7个以"-"分隔的数字.
	 */
	private String mShowweek = "1-1-1-1-1-0-0";
	/**
	 * 闹钟开关
	 */
	private int mStatus = 0xF0;
	/*
	 * default false no delete
	 * */
	private boolean misdelete = false;
	
	/***************************
	 * voice index set and get..
	 */
	public int getVoiceindex() {
		return voiceindex;
	} 
	public void setVoiceindex(int voiceindex) {
		this.voiceindex = voiceindex;
	}
	public String getMvoicesave() {
		return mvoicesave;
	} 
	public void setMvoicesave(String mvoicesave) {
		this.mvoicesave = mvoicesave;
	} 
	public String getmPlanName() {
		return mPlanName;
	}

	public void setmPlanName(String mPlanName) {
		this.mPlanName = mPlanName;
	}

	public int getIdx() {
		return mId;
	}

	public void setIdx(int idx) {
		this.mId = idx;
	}

	/**
	 * Treats 0 as unset: the first call stores the current time plus one minute, and later calls
	 * return that stored value, so a start time of 00:00 set through setStarttime is replaced
	 * here.
	 */
	public int getStarttime() {
		Time t = new Time();
		t.setToNow();
		if (mStarttime == 0) {
			// 闹钟时间的格式是 1635
			if ((t.minute + 1)>=60) {
				// Rolls over to minute 0 of the next hour: 16:59 gives 1700. No check stops the hour
				// reaching 24.
				mStarttime = ((t.hour + 1) * 100) + (t.minute + 1 - 60);
			} else {
				// At 09:05 this gives 9*100+5+1 = 906.
				mStarttime = (t.hour * 100) + t.minute + 1;
			}
		}
		return mStarttime;
	}

	public void setStarttime(int starttime) {
		this.mStarttime = starttime;
	}

	public String getShowweek() {
		return mShowweek;
	}

	public void setShowweek(String showweek) {
		this.mShowweek = showweek;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	/**
	 * 把 hhmm 格式的时间转成 "h:mm" 文本,显示用
	 */
	public String getTimerText(int timer) {
		String str = "";
		// For 1635, huor is 16 and miner 35; for 905, huor is 9 and miner 5, which the branch
		// below pads to "9:05".
		int huor = timer / 100, miner = timer % 100;
		if (miner <= 9)
			str = String.format("%d:0%d", huor, miner);
		else
			str = String.format("%d:%d", huor, miner); 
		return str;
	}
	
	public void setisdelete(boolean isdelete) {
		this.misdelete = isdelete;
	}
    
	public boolean getiisdelete(){
		return misdelete;
	}
}
