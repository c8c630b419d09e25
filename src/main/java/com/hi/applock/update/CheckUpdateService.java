/*
 * Runs update checks one at a time on the IntentService worker thread. start packs the flags into
 * an intent. onHandleIntent chooses between the stored version file and the server, saves the
 * server's reply and item images under the update directory, records the newest code, asks the
 * info center to refresh, and replies through the Messenger. getUpdateItems later reads the saved
 * files back.
 */
package com.hi.applock.update;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.util.AppStorage;
import com.hi.util.HttpUtil;
import com.hi.util.IoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the newest version. The version file is one line of JSON:
 * {"version_code":N, "version_name":"...", "items":[{"title":"...", "image":"url"}, ...]},
 * the items telling what is new in that version. The newest code goes to pref_update_last_version.
 */
public class CheckUpdateService extends IntentService {
    public static final String ACTION_CHECK_UPDATE = "com.hi.applock.ACTION_CHECK_UPDATE";
    /**
     * Joined to the server address by HttpUtil.serverUrl.
     */
    private static final String VERSION_PATH = "/hi/update/version.txt";

    public CheckUpdateService() {
        super("hi_CheckUpdateService");
    }

    /**
     * auto: an automatic check, skipped while auto_check_update is off. force: ask the server even
     * when it was asked less than half a day ago. useCache: answer from the version file the last
     * check stored, when there is one. replyTo, if given, gets a message whose arg1 is the newest
     * version code, 0 when none is known.
     */
    public static void start(Context context, boolean auto, boolean force, boolean useCache, Messenger replyTo) {
        Intent intent = new Intent(ACTION_CHECK_UPDATE);
        intent.setClass(context, CheckUpdateService.class);
        intent.putExtra("auto", auto);
        intent.putExtra("force", force);
        intent.putExtra("use_cache", useCache);
        intent.putExtra("reply_to", replyTo);
        context.startService(intent);
    }

    /**
     * The items of the stored version file when it is the file of versionCode; an item whose image
     * was not stored is null.
     */
    public static List getUpdateItems(int versionCode) throws Exception {
        // readVersionFile throws when nothing has been saved yet, so callers get an exception in
        // that case, not an empty list.
        List items = new ArrayList();
        JSONObject json = new JSONObject(readVersionFile());
        // A file left from another version yields an empty list, not its items.
        if (json.getInt("version_code") != versionCode) {
            return items;
        }
        JSONArray array = json.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            String title = array.getJSONObject(i).optString("title");
            Bitmap image = BitmapFactory.decodeFile(getItemImagePath(i));
            // The null keeps each list position equal to its item index, the same index the image
            // file name uses.
            items.add(image == null ? null : new UpdateItem(title, image));
        }
        return items;
    }

    private static String getUpdateDir() {
        return AppStorage.getAppDirectory() + ".update/";
    }

    private static String getItemImagePath(int index) {
        return getUpdateDir() + "item" + index;
    }

    private static String readVersionFile() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(getUpdateDir() + "version"));
        try {
            // Only the first line is read, matching the one-line file format.
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    private static void saveVersionFile(String config, JSONArray items) throws IOException {
        File file = new File(getUpdateDir() + "version");
        // Creates the update directory on the first save; the version file is written before any
        // image is fetched.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(config);
        } finally {
            writer.close();
        }
        // A null items array skips the downloads; otherwise image i is stored under the name
        // "item" followed by i.
        for (int i = 0; items != null && i < items.length(); i++) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = new URL(items.getJSONObject(i).optString("image")).openStream();
                out = new FileOutputStream(getItemImagePath(i));
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // A failed or partial download is removed, so getUpdateItems finds no file and
                // puts null for that item.
                new File(getItemImagePath(i)).delete();
            } finally {
                IoUtil.closeQuietly(in);
                IoUtil.closeQuietly(out);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_CHECK_UPDATE.equals(intent.getAction())) {
            return;
        }
        // An automatic check obeys auto_check_update in the default preferences, which counts as
        // on when never set; checks started with auto false ignore it.
        if (intent.getBooleanExtra("auto", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_check_update", true)) {
            return;
        }
        SharedPreferences prefs = LockPreferences.getPreferences(this);
        long now = System.currentTimeMillis();
        int newest = 0;
        try {
            String config = null;
            // The cache wins when it is asked for and present. Otherwise the server is asked only
            // when forced or when at least 12 hours have passed since the last request. E.g. with
            // the last request 8 hours ago and no force, neither branch runs, config stays null
            // and the reply carries 0.
            if (intent.getBooleanExtra("use_cache", false) && new File(getUpdateDir() + "version").exists()) {
                config = readVersionFile();
            } else if (intent.getBooleanExtra("force", false)
                    || now - prefs.getLong("pref_update_last_check", 0) >= AlarmManager.INTERVAL_HALF_DAY) {
                // Stamped before the request, so a failing request still counts and the next
                // unforced check waits another half day.
                prefs.edit().putLong("pref_update_last_check", now).commit();
                config = HttpUtil.httpGet(HttpUtil.serverUrl(VERSION_PATH), new Bundle());
                // Saved before version_code is read, so a reply that lacks it is still stored but
                // leaves newest at 0.
                saveVersionFile(config, new JSONObject(config).optJSONArray("items"));
                int messageVersion = 0;
                try {
                    // The info center's current message_version, or 0 when its config file is
                    // missing or unreadable, goes with the refresh request.
                    messageVersion = new JSONObject(InfoCenterConfigService.readConfigFile()).getInt("message_version");
                } catch (Exception e) {
                }
                InfoCenterConfigService.requestConfigUpdate(this, messageVersion);
            }
            // null only when neither branch ran.
            if (config != null) {
                newest = new JSONObject(config).getInt("version_code");
                prefs.edit().putInt("pref_update_last_version", newest).commit();
            }
        } catch (Exception e) {
            // unreachable server or unreadable file: nothing newer is known
        }
        Messenger replyTo = intent.getParcelableExtra("reply_to");
        if (replyTo != null) {
            try {
                // what is 0 and arg1 is the newest code; the reply goes out whether or not a check
                // ran, and a failed send is ignored.
                replyTo.send(Message.obtain(null, 0, newest, 0));
            } catch (Exception e) {
            }
        }
    }
}
