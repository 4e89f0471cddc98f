package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * What the SDK keeps across runs, in its own SharedPreferences file ("glink_sdk"):
 * <ul>
 * <li>"gameUserId": the game user waiting to be registered as a Glink user (see
 * GlinkRequests.setUser and refreshUser);</li>
 * <li>"userKey": the user key of the event log (see getUserKey);</li>
 * <li>"deviceId": the device id of the event log.</li>
 * </ul>
 */
public class AppPrefs {
    static final String PREFS_NAME = "glink_sdk";
    static final String KEY_GAME_USER_ID = "gameUserId";
    static final String KEY_USER_KEY = "userKey";
    static final String KEY_DEVICE_ID = "deviceId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A game user as the game gave it to the SDK.
     */
    public static class UserAccount {
        public final String gameUserId;

        public UserAccount(String gameUserId) {
            this.gameUserId = gameUserId;
        }

        /**
         * An account without a game user id (as getUserAccount gives when none is stored) can't be
         * registered.
         */
        public boolean isInvalid(Context context) {
            return TextUtils.isEmpty(gameUserId);
        }
    }

    /**
     * Never null: with no stored account the returned one is invalid.
     */
    public static UserAccount getUserAccount(Context context) {
        return new UserAccount(prefs(context).getString(KEY_GAME_USER_ID, null));
    }

    /**
     * Stores the account and makes its game user id the user key; null clears the account but
     * keeps the user key, since a registered user (refreshUser clears the account then) is still
     * the one playing.
     */
    public static void setUserAccount(Context context, UserAccount account) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (account == null) {
            editor.remove(KEY_GAME_USER_ID);
        } else {
            editor.putString(KEY_GAME_USER_ID, account.gameUserId);
            editor.putString(KEY_USER_KEY, account.gameUserId);
        }
        editor.apply();
    }

    /**
     * Drops the stored account if it is this user's, so that a registered user is not registered
     * again; another user's account, stored meanwhile, stays.
     */
    public static void removeUser(Context context, String gameUserId) {
        SharedPreferences prefs = prefs(context);
        if (gameUserId != null && gameUserId.equals(prefs.getString(KEY_GAME_USER_ID, null))) {
            prefs.edit().remove(KEY_GAME_USER_ID).apply();
        }
    }

    /**
     * The key that identifies the user in the event log: the game user id last stored by
     * setUserAccount, or "" when the game has set none yet. It outlives the account, which only
     * waits for registration, and is replaced by the next account.
     */
    public static String getUserKey(Context context) {
        return prefs(context).getString(KEY_USER_KEY, "");
    }

    /**
     * Null until setDeviceId has stored one.
     */
    public static String getDeviceId(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, null);
    }

    public static void setDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
