/*
 * Keeps a local copy of the information center message configuration and its image up to date.
 * requestConfigUpdate starts the service with the caller's known version. onHandleIntent then runs
 * on the service's worker thread: it fetches the JSON config, compares its message_version, saves
 * the text and downloads the image the config names. A shared preference flag records an unread
 * newer message; it is set here, read by hasNewInfo and cleared by markInfoRead. readConfigFile
 * and getImagePath let other code read the stored results.
 */
package com.hi.applock.infocenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.util.AppStorage;
import com.hi.util.HttpUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InfoCenterConfigService extends IntentService
{
  public InfoCenterConfigService()
  {
    super("hi_InfoCenterConfigService");
  }

  /**
   * Saves the image as a PNG at the fixed image path and returns the decoded bitmap. It returns
   * null without downloading when that file already has content, and after an exception it returns
   * the bitmap decoded so far, which may be null.
   */
  private static Bitmap downloadImage(String imageUrl) {
    String path = getImagePath();
    File file = new File(path);
    Bitmap bitmap = null;
    InputStream inputStream = null;
    FileOutputStream fos = null;
    try {
      // an empty file, left by a failed download, is fetched again
      if (file.length() > 0){
    	  try{
    		  inputStream.close();
    	  }catch(Exception e2){ }
    	  try{
    		  fos.close();
    	  }catch(Exception e2){ }
    	  return null;
      }
      file.getParentFile().mkdirs();
      file.createNewFile();
      URL url = new URL(imageUrl);
      HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
      httpURLConnection.setDoInput(true);
      httpURLConnection.connect();
      inputStream = httpURLConnection.getInputStream();
      fos = new FileOutputStream(file);
      bitmap = BitmapFactory.decodeStream(inputStream);
      if (bitmap != null) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      } 
      fos.close();
      
      try{
		  inputStream.close();
	  }catch(Exception e2){ }
	  try{
		  fos.close();
	  }catch(Exception e2){ }
     return bitmap;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      try{
		  inputStream.close();
	  }catch(Exception e2){ }
	  try{
		  fos.close();
	  }catch(Exception e2){ }
      return bitmap;
    }
    finally
    {
      try{
		  inputStream.close();
	  }catch(Exception e2){ }
	  try{
		  fos.close();
	  }catch(Exception e2){ }
    }
  }
  /**
   * Returns only the first line of the stored config and throws when the file is missing.
   */
  public static String readConfigFile() throws IOException {
    String path = getConfigPath();
    File file = new File(path);
    BufferedReader bufferedReader = null;
    try {
      bufferedReader = new BufferedReader(new FileReader(file));
      return bufferedReader.readLine();
    } finally {
      if (bufferedReader != null)
        bufferedReader.close();
    }
  }
  
  public static void requestConfigUpdate(Context context, int version)
  {
    Intent intent = new Intent(context, InfoCenterConfigService.class);
    intent.setAction("com.hi.applock.ACTION_GET_INFORMATION_CONFIG");
    intent.putExtra("extra_information_version", version);
    context.startService(intent);
  }
  /**
   * The boolean argument is not used; the flag is always set to false.
   */
  public static void markInfoRead(Context context, boolean bool){
	  LockPreferences.getPreferences(context).edit().putBoolean("pref_information_center_new", false).commit();
  }
  
  public static boolean hasNewInfo(Context context)
  {
		// Defaults to false until a config has marked a message as new.
		return LockPreferences.getPreferences(context).getBoolean("pref_information_center_new", false);
  }
  
  public static String getImagePath() {
    return getInfoDirectory() + "icon/contain_image";
  }
  public static String getConfigPath() {
    return getInfoDirectory() + "information_center_config";
  }
  
  private static String getInfoDirectory(){
	  return AppStorage.getAppDirectory() + ".info/";
  }
  
  protected void onHandleIntent(Intent intent) {
    // Null intents and any other action are ignored.
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    if (!"com.hi.applock.ACTION_GET_INFORMATION_CONFIG".equals(action))
      return;
    try {
      // A missing version extra counts as 0, so any server version at or above 0 is stored.
      int version = intent.getIntExtra("extra_information_version", 0);
      String configUrl = HttpUtil.serverUrl("/hi/message_notify/message_config.txt");
      Bundle params = new Bundle();
      String msgConfig = HttpUtil.httpGet(configUrl, params);
      JSONObject msgConfigObj = new JSONObject(msgConfig);
      
      // only newer or equal configurations are stored
      if (version > msgConfigObj.getInt("message_version")) {
        return;
      }
      // a newer message is unread and brings its own image
      if (version < msgConfigObj.getInt("message_version")) {
        // For example, local 3 with server 5 deletes the old image and sets the flag, local 5 with
        // server 5 only rewrites the config, and local 6 returns above; the deletion empties the
        // path so that the new image is downloaded below.
        new File(getImagePath()).delete();
        LockPreferences.getPreferences(this).edit().putBoolean("pref_information_center_new", true).commit();
      }
      String configPath = getConfigPath();
      File configFile = new File(configPath);
      if (!configFile.exists()) {
        configFile.getParentFile().mkdirs();
        configFile.createNewFile();
      }
      BufferedWriter writer = null;
      try {
        // FileWriter without append replaces the whole file with the fetched text.
        writer = new BufferedWriter(new FileWriter(configFile));
        writer.write(msgConfig);
        writer.flush();
      } finally {
        writer.close();
      }
      
      
      // optString gives "" for a missing key, so a config without content_image causes no
      // download; the returned bitmap is not used here.
      String imageUrl = msgConfigObj.optString("content_image");
      if (!imageUrl.equals(""))
        downloadImage(imageUrl);
    }
    catch (Exception exception)
    {
      // failures are ignored; the next request retries
    }
  }
}
