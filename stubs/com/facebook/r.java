// Stands in for the Facebook SDK, which can't be had here: only the call that sets the app id.
package com.facebook;

/**
 * Keeps the app id the app hands to the SDK.
 */
public final class r {

    private static String applicationId;

    private r() {
    }

    public static void a(String appId) {
        applicationId = appId;
    }
}
