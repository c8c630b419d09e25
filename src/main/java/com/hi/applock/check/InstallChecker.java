/*
 * Decides whether the marker file ".temp/getjar.info" under the app directory holds this device's
 * hash as its first line. A missing file, a read failure or a mismatch all give false.
 */
package com.hi.applock.check;

import android.content.Context;
import android.text.TextUtils;

import com.hi.applock.support.AppUtils;
import com.hi.applock.util.AppStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class InstallChecker{
	public static boolean isInstalled(Context context){
		boolean result = false;
		String appDirectory = String.valueOf(AppStorage.getAppDirectory());
		// No separator is inserted, so the directory value must already end with one for the path
		// to land inside it.
		String path = String.valueOf(new StringBuilder(appDirectory).append(".temp/").toString());
		String name = new StringBuilder(path).append("getjar.info").toString();
		File file = new File(name);
		if(file.exists()){
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader reader = null;
			
			try{
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis, "UTF-8");
				reader = new BufferedReader(isr);
				String token = reader.readLine();
				// Only the first line counts. TextUtils.equals treats two nulls as equal, so an
				// empty file (null token) matches only if the hash is null too.
				result = (TextUtils.equals(AppUtils.getDeviceHash(context), token)) ? true : false;	
			} catch(Exception ex) {	// It may be IO exception or other situation.
				result = false;
			} finally {
				// Close failures are swallowed so they cannot change the result already computed.
				try{
					fis.close();
					isr.close();
					reader.close();
				} catch (Exception e) {
					// Do nothing.
				}
			}
		} else {
			result = false;
		}
		
		return result;
	}
}
