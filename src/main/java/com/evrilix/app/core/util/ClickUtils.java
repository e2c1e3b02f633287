/*
 * Rejects rapid repeat taps by comparing each call's time with one static timestamp shared across
 * the process.
 */
package com.evrilix.app.core.util;

import com.umeng.socialize.utils.Log;

public class ClickUtils {
	 private static long lastClickTime;
	  
	    public static boolean isFastDoubleClick() {
	        long time = System.currentTimeMillis();   
	        long timeD = time - lastClickTime; 
	        boolean istrue=false;
	        // Gaps of 1 to 499 ms count as fast and keep the old timestamp, so a burst is timed
	        // from its first accepted tap; a first call or a backward clock returns false.
	        if ( 0< timeD && timeD < 500) {   
	        	Log.e("点击间隔", "adadad"+timeD);
	        	istrue= true;   
	        }else{
	        	Log.e("点击间隔", "adadad"+timeD);
	        	lastClickTime = time; 
	        }
	        return istrue;   
	        
	    }
}
