/*
 * Plain holder for one message record (an id, a music id, a type, a voice type, a time text, a
 * voice file path and a text), with no checks or logic in its getters and setters.
 */
package com.privavio.touchbluetoothmusicbox.models;

public class MessageValue {
	
	int id;
	/**
	 * Unlike the other fields, this one is public and has no getter or setter.
	 */
	public int musicid;
	/**
	 * 消息的类型.
	 * */
	int mtype; 
	/**
	 * 消息的语音类型.
	 * */
	int soundtype;
	/**
	 * 传递时间
	 * */
	String mtime;
	/**
	 * 用户语音路径
	 * */
	String mvoidcepath; 
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMtype() {
		return mtype;
	}
	public void setMtype(int mtype) {
		this.mtype = mtype;
	}
	public int getSoundtype() {
		return soundtype;
	}
	public void setSoundtype(int soundtype) {
		this.soundtype = soundtype;
	}
	public String getMtime() {
		return mtime;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
	public String getMvoidcepath() {
		return mvoidcepath;
	}
	public void setMvoidcepath(String mvoidcepath) {
		this.mvoidcepath = mvoidcepath;
	}
	public String getMtext() {
		return mtext;
	}
	public void setMtext(String mtext) {
		this.mtext = mtext;
	}
	String mtext;
}
