// Stands in for the Facebook SDK, which can't be had here: only the call that sets the app id.
package com.facebook;

/**
 * Keeps the app id the app hands to the SDK.
 */
public final class FacebookSdk {

    private static String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }
}
