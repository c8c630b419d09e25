/*
 * Decides whether this install belongs to a bulk-purchase account. getAccountStatus takes an app
 * id and user key from preferences, or from a debug file when preferences have none. It looks up
 * "<appid>_enable" in a JSON list, taken from memory or from a cache file. It then checks the user
 * key against half of a hash of the app id joined with the subscriber id. isBigCustomer turns the
 * status into a boolean. fetchBigCustomerList downloads the list, and writeBigCustomerCache stores
 * it for readCachedJson.
 */
package com.hi.applock.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.util.AppStorage;
import com.hi.util.HashUtil;
import com.hi.util.HttpUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class LicenseChecker {
    /**
     * Path passed through HttpUtil.serverUrl to build the list download URL.
     */
    private static final String FILE_GOOGLE_PLAY = "/data/big_customer.txt";
    private static final int LICENSE_ERROR = 2;
    private static final int LICENSE_INVALID = 0;

    /**
     * Last 16 characters of the subscriber hash, kept for the life of the process. It stays null,
     * and is rebuilt on every check, while no usable hash can be made.
     */
    public static String sSubsHash = null;
    private static final int TRIAL_ERROR = 3;
    private static final int TRIAL_OK = 1;
    /**
     * In-memory copy of the list. When it is null or empty, getAccountStatus reads the cache file
     * instead.
     */
    public static String sCachedGpJson = "";

    private static String getCacheFilePath() {
        return AppStorage.getAppDirectory() + ".temp/" + "json";
    }

    private static String httpGetList(String url) throws Exception {
        Bundle params = new Bundle();
        return HttpUtil.httpGet(url, params);
    }

    /**
     * Status codes: LICENSE_INVALID (0) when there is no app id and no debug file. LICENSE_ERROR
     * (2) when the list entry is 0 or any value other than 1, or when it is 1 but the key does not
     * match. TRIAL_OK (1) when the entry is 1 and the key matches. When the list cannot be read or
     * parsed, or the entry is missing, the key check alone gives TRIAL_OK or TRIAL_ERROR (3).
     */
    public static int getAccountStatus(Context context) {
        int result = LICENSE_INVALID;
        BufferedReader reader = null;
        InputStream input = null;
        InputStreamReader decoder = null;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = "key_user_key";
        String appid = pref.getString("key_user_appid", null);
        String userKey = pref.getString(key, null);

        String temp = AppStorage.getAppDirectory() + ".temp/";
        String name = "tester.debug_string";
        File file = new File(temp + name);

        // The debug file supplies the app id on its first line and the user key on its second. A
        // read error leaves appid as null, and the method then returns LICENSE_INVALID.
        if (null == appid) {
            // Fall back to the app id and key stored in the debug file
            if (file.exists()) {
                try {
                    input = new FileInputStream(file);
                    decoder = new InputStreamReader(input, "UTF-8");
                    reader = new BufferedReader(decoder);

                    appid = reader.readLine();
                    userKey = reader.readLine();
                } catch (Exception e) {
                } finally {
                    try {
                        input.close();
                        decoder.close();
                        reader.close();
                    } catch (Exception e) {
                    }
                }

            } else {
                return LICENSE_INVALID;
            }
        }


        if (null != appid) {
            try {
                String json = sCachedGpJson;
                if (json == null || json.equals("")) {
                    json = readCachedJson();
                }

                // Any failure from here on, such as a missing cache file or getInt finding no
                // "<appid>_enable" key, lands in the catch below.
                JSONObject j = new JSONObject(json);
                final String enableGp = appid + "_enable";
                int valiGp = j.getInt(enableGp);

                if (valiGp == 0) {
                    return LICENSE_ERROR;
                } else if (valiGp == 1) {
                    if (verifyUserKey(context, appid, userKey)) {
                        return TRIAL_OK;
                    } else {
                        return LICENSE_ERROR;
                    }
                } else {
                    return LICENSE_ERROR;
                }
            } catch (Exception ignore) {


                // When the list is unusable, the subscriber key check alone decides the result.
                result = verifyUserKey(context, appid, userKey) ?
                        TRIAL_OK : TRIAL_ERROR;
            }
        }
        return result;
    }

    public static void showBulkBuyAlert(Context context) {
        CustomAlertDialog dlg = new CustomAlertDialog(context);
        dlg.setTitle(R.string.alert);
        dlg.setMessage(R.string.bulkbuy_alert_content);
        dlg.setOkButton(R.string.confirm, new DismissClickListener(dlg));
        dlg.show();
    }

    /**
     * Only the first line of the cache file is returned, so the list JSON must be stored on a
     * single line to be read back whole.
     */
    private static String readCachedJson() throws IOException {
        String fn = getCacheFilePath();
        File f = new File(fn);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));
            return br.readLine();
        } finally {
            br.close();
        }

    }

    /**
     * Null or empty input leaves the existing cache untouched. Otherwise the old file is deleted,
     * parent directories are created and the JSON is written. An IOException is printed and can
     * leave the file empty or partial.
     */
    public static void writeBigCustomerCache(String json) {
        if (json == null) return;
        if (json.equals("")) return;

        String fn = getCacheFilePath();
        File f = new File(fn);
        if (f.exists()) {
            f.delete();
        }
        BufferedWriter bw = null;
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
            bw = new BufferedWriter(new FileWriter(f), 1024);

            bw.write(json);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The key matches when it equals characters 16 to 31 of a 32-character hash. A hash of any
     * other length makes the cached value null.
     */
    private static boolean verifyUserKey(Context context, String appid, String userKey) {
        if (sSubsHash == null) {

            String h = buildSubscriberHash(context, appid);
            sSubsHash = (h != null && h.length() == 32) ? h.substring(16) : null;
        }

        return TextUtils.equals(userKey, sSubsHash);
    }

    /**
     * Returns null when the telephony lookup throws or the subscriber id is null or empty.
     * Otherwise it hashes the key followed by the subscriber id; for example, key "a" and
     * subscriber "123" hash the string "a123".
     */
    private static String buildSubscriberHash(Context context, String key) {
        String result = null;
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (subscriberId != null && subscriberId.length() > 0) {
                result = HashUtil.hash(key + subscriberId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only TRIAL_OK counts. LICENSE_INVALID, LICENSE_ERROR and TRIAL_ERROR all give false.
     */
    public static boolean isBigCustomer(Context context) {
        switch (getAccountStatus(context)) {

            case LICENSE_ERROR:
                return false;
            case TRIAL_OK:
                return true;
            case TRIAL_ERROR:
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns the response body, or null when the request throws. writeBigCustomerCache ignores a
     * null value.
     */
    public static String fetchBigCustomerList() {
        String ret = null;
        try {
            ret = httpGetList(HttpUtil.serverUrl(FILE_GOOGLE_PLAY));
        } catch (Exception e) {
        }
        return ret;
    }

}
