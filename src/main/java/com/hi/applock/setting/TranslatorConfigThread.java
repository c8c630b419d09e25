/*
 * Runs on its own thread to fetch a translator config from the server and store its version. It
 * saves the given code as the translator id only when the code is both in the server's list and
 * equal to an account name on the device. Every network or JSON failure is swallowed.
 */
package com.hi.applock.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.hi.applock.license.TranslatorConfig;
import com.hi.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 从服务器读取Translator配置，名单中且与本机账户匹配时保存Translator
*/
final class TranslatorConfigThread extends Thread {

	/**
	 * The translator code passed to the constructor; it is trimmed before each comparison, while
	 * list entries and account names are not.
	 */
	private final String locale;

	// outer class instance
	final MoreSettingActivity activity;

	TranslatorConfigThread(MoreSettingActivity activity, String threadName, String translatorCode) {
		super(threadName);
		this.activity = activity;
		locale = translatorCode;
	}

	@Override
	public void run() {
		super.run();
		try {
			String url = HttpUtil.serverUrl("/hi/translator/translator_config.txt");
			Bundle params = new Bundle();
			String result = HttpUtil.httpGet(url, params);
			if (result != null) {
				int version;
				JSONObject json = new JSONObject(result);
				// optInt returns 0 when the key is absent, and that 0 is still stored.
				version = json.optInt("translator_version");
				TranslatorConfig.setTranslatorVersion(activity, version);
				JSONArray ary = json.optJSONArray("translator");

				boolean isTranslator = false;
				int j = 0;
				// A linear search: for code "x" and the list ["a","x"], the match is found at j =
				// 1.
				while (j < ary.length()) {
					if (locale.trim().equals(ary.optString(j))) {
						isTranslator = true;
						ary.optString(j);
						break;
					}
					j++;
				}

				boolean isTrueTranslator = false;
				Account[] accounts = AccountManager.get(activity)
						.getAccounts();

				// Checks each account name in turn; for code "x" and accounts "a" and "x", the
				// flag is set at k = 1.
				for (int k = 0; k < accounts.length; k++) {
					String accountName = accounts[k].name;
					if (locale.trim().equals(accounts[k].name)) {
						isTrueTranslator = true;
						break;
					}
				}

				// Both checks must pass; a code found in the list but on no account saves nothing.
				if (isTranslator && isTrueTranslator) {
					TranslatorConfig.setTranslatorId(activity, locale);
				}
			}
		} catch (Exception e) {
		}
	}

}
