// Stand-in for the Flurry analytics SDK's short-named logging entry: hands on to FlurryAgent, sending nothing.
package com.flurry.android;

import java.util.Map;

public final class t {
    public static void a(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void a(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }
}
