/*
 * Creates an afinal FinalBitmap whose disk cache sits in a "test" folder, under external storage
 * when it is mounted and writable, else under the download-cache directory, or under the data
 * directory if that is not writable.
 */
package com.evrilix.app.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class FinalLoad {
	public  boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	/**
	 * Replaced on every initFinalBitmap call.
	 */
	private FinalBitmap fb;

	public FinalBitmap  initFinalBitmap(Context context) {
		String path ="";
		if(existSDCard()){
			if(Environment.getExternalStorageDirectory().canWrite()){
				path =Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}else{
			if(Environment.getDownloadCacheDirectory().canWrite())
				path = Environment.getDownloadCacheDirectory().getAbsolutePath();
			else
				path = Environment.getDataDirectory().getAbsolutePath()+"/data/com";
		}
		// If storage is mounted but not writable, path is still empty, so the cache folder becomes
		// "/test/".
		path=path+"/test/";
		File file = new File(path);
		file.mkdirs();		
		fb = FinalBitmap.create(context);
        fb.configDiskCachePath(path);
        fb.configRecycleImmediately(false);
        return fb;
	}
}
