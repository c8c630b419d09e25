/*
 * Performs a blocking HTTP GET and returns the response body as one string, with the query built
 * from the string values of a Bundle. Caching is switched off through request headers.
 */
package com.hi.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public final class HttpUtil {
	/**
	 * The server's address comes from the system property applock.server (runs and tests point it at
	 * the replacement in stubs/server); without it the maker's address stands.
	 */
	public static String serverUrl(String path) {
		return System.getProperty("applock.server", "http://203.0.113.10") + path;
	}

	public static String httpGet(String url, Bundle param) throws IOException {
		return readUrl(url, param);
	}

	private static String readUrl(String url, Bundle param) throws IOException {
		InputStream in = null;
		BufferedReader br = null;

		try {
			// assemble GET url
			StringBuffer sbGetUrl = new StringBuffer();
			sbGetUrl.append(url);

			// Parameters follow the bundle's key order, and param must be non-null. Only values
			// are URL-encoded, not names. A null value leaves an empty pair, so keys a=1 and
			// b=null give url?a=1&b=.
			Iterator<String> iter = param.keySet().iterator();
			if (iter.hasNext()) {
				sbGetUrl.append("?");
			}

			while (iter.hasNext()) {
				String param_name = iter.next();
				sbGetUrl.append(param_name);
				sbGetUrl.append("=");
				String param_val = param.getString(param_name);
				if (param_val != null) {
					sbGetUrl.append(UrlUtil.encode(param_val));
				}

				if (iter.hasNext()) {
					sbGetUrl.append("&");
				}
			}

			URL openURL = new URL(sbGetUrl.toString());
			HttpURLConnection conn = (HttpURLConnection) openURL.openConnection();

			// Connecting and reading each fail with an exception to the caller after 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);

			conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
			conn.addRequestProperty("Pragma", "no-cache");

			conn.setRequestMethod("GET");
			conn.connect();
			in = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

			StringBuffer sbresult = new StringBuffer();
			String content = null;
			// readLine drops line breaks, so a multi-line body comes back joined with nothing
			// between its lines.
			while ((content = br.readLine()) != null) {
				sbresult.append(content);
			}
			return sbresult.toString();
		} finally {
			IoUtil.closeQuietly(in);
			IoUtil.closeQuietly(br);
		}
	}

}
