/*
 * A process-wide singleton over the app_prefs file. init must run once with a context before
 * getInstance is used, and getInstance returns null until then. Each setter writes with apply, so
 * the value can be read at once in this process while the disk write happens in the background.
 * Getters fall back to false, 0 or null when nothing is stored.
 */
package com.app.pureple.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file: subscription, FCM token, the remembered
 * e-mail and the outfit counters.
 */
public class SharedPreferenceHelper {

    private static final String PREFS_NAME = "app_prefs";
    private static final String HAS_SUBSCRIPTION = "hasSubscription";
    private static final String SUBSCRIPTION_SKU = "subscriptionSku";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String OUTFIT_CREATED = "outfitCreated";
    private static final String STYLE_COUNT = "styleCount";
    private static final String TEMP_EMAIL = "tempEmail";

    private static SharedPreferenceHelper instance;

    private final SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Runs before the App instance is set, so it reads only the context it is given.
     */
    public static void init(Context context) {
        // Calling init again replaces the instance; both instances read the same file name.
        instance = new SharedPreferenceHelper(context);
    }

    public static SharedPreferenceHelper getInstance() {
        return instance;
    }

    public boolean hasSubscription() {
        return preferences.getBoolean(HAS_SUBSCRIPTION, false);
    }

    public void setHasSubscription(boolean hasSubscription) {
        preferences.edit().putBoolean(HAS_SUBSCRIPTION, hasSubscription).apply();
    }

    public String getSubscriptionSku() {
        // This is null until a subscription SKU has been saved.
        return preferences.getString(SUBSCRIPTION_SKU, null);
    }

    public void setSubscriptionSku(String subscriptionSku) {
        preferences.edit().putString(SUBSCRIPTION_SKU, subscriptionSku).apply();
    }

    public String getFCMToken() {
        return preferences.getString(FCM_TOKEN, null);
    }

    public boolean getOutfitCreated() {
        return preferences.getBoolean(OUTFIT_CREATED, false);
    }

    public void saveOutfitCreated(boolean outfitCreated) {
        preferences.edit().putBoolean(OUTFIT_CREATED, outfitCreated).apply();
    }

    public int getStyleCount() {
        return preferences.getInt(STYLE_COUNT, 0);
    }

    public void saveStyleCount(int styleCount) {
        // Only the number is stored; counting up is left to the caller, which must read, increment
        // and save.
        preferences.edit().putInt(STYLE_COUNT, styleCount).apply();
    }

    public String getTempEmail() {
        return preferences.getString(TEMP_EMAIL, null);
    }

    public void saveTempEmail(String email) {
        preferences.edit().putString(TEMP_EMAIL, email).apply();
    }
}
