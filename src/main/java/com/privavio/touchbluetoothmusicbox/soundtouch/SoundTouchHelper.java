/*
 * Drives a shared SoundTouchClient for recording and playing voice with pitch and rate settings,
 * kept in static fields that every instance shares. The first instance builds the client and its
 * Handler, and each later instance only replaces the current activity. When isaddtype is true,
 * messages 20 and 30 on that handler send a ring open or close command numbered one past the saved
 * message count, then show or hide a loading dialog.
 */
package com.privavio.touchbluetoothmusicbox.soundtouch;

import android.os.Handler;
import android.os.Message;

import com.privavio.touchbluetoothmusicbox.AppInscan;
import com.privavio.touchbluetoothmusicbox.BaseActivity;
import com.privavio.touchbluetoothmusicbox.CustomActivity;
import com.privavio.touchbluetoothmusicbox.R;

public class SoundTouchHelper {
    private static SoundTouchClient soundTouchClient;
    public static int SampleRate;
    public static int mpitch=0;
    public static float TempoChange;
    public static float Channels;
    public static float RateChange;
    public static int mtimer=0;
    private static Handler handler;
    public static int cuttermusicid=0;
    public static BaseActivity mnewActivity;
    public static boolean isaddtype=false;//true 时为铃声.
    
    public SoundTouchHelper(BaseActivity mactivity) {
    	mnewActivity=mactivity;
        if (null == soundTouchClient) {
        	// The Handler is made with the no-argument constructor, so it runs on the looper of
        	// the thread that builds the first instance.
        	handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 20:
						if(isaddtype){
						if(null!=mnewActivity){ 
							mnewActivity.sendLingOpen(AppInscan.getmApp().getmMessagevalue().size()+1); 
							// The dialog calls cast mnewActivity to CustomActivity, so the
							// activity passed in must be one.
							mnewActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() { 
									((CustomActivity)mnewActivity).showdiss((CustomActivity)mnewActivity,mnewActivity.getResources().getString(R.string.voiceloading));
								}
							});
						}
						}
						break;
					case 30:
						if(isaddtype){ 
						mnewActivity.sendLingClose(AppInscan.getmApp().getmMessagevalue().size()+1);
						mnewActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((CustomActivity)mnewActivity).loaddismiss((CustomActivity)mnewActivity);
							}
						});
						}
						break;

					default:
						break;
					}
				};
			}; 
            soundTouchClient = new SoundTouchClient(handler);
        }
       
    }
    public void playMySound(int mpitch_,boolean isRobot,int pitchRate_in_semitones) {
    	    SampleRate = 8000;
	        TempoChange = 1.0f;
	        mpitch=mpitch_;
	        // The semitone value is stored as a float in RateChange, and SampleRate is fixed at
	        // 8000.
	        RateChange= pitchRate_in_semitones;
	        soundTouchClient.play();
    }
    public int playMySoundvalue(String oldpath,String newpath,int tate) { 
    	SampleRate = tate;
        TempoChange = 1.0f;
    	return soundTouchClient.playbystring(oldpath,newpath,tate);
    }
    public void startMyRecord(String newpath,String oldPath) {
    	soundTouchClient.start(newpath,oldPath);
    }

    public void endMyRecord() {
    	soundTouchClient.stop();
    }

}
