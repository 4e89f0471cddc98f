package com.naver.glink.android.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's settings as its caller sets them: init(context) starts from empty settings, then the
 * caller fills the public fields of getInstance(), getSettings() and getConfig(). No address is
 * written here: every host is a setting.
 */
public class GlinkSdk {

    public enum Phase { DEV, TEST, STAGE, REAL }

    /**
     * The social network that the user signed in with.
     */
    public enum SnsType { NAVER, FACEBOOK, GOOGLE, LINE, TWITTER }

    private static Context context;
    private static GlinkSdk instance = new GlinkSdk();
    private static Settings settings = new Settings();
    private static Config config = new Config();

    public final Cafe cafe = new Cafe();
    public final NeoId neoId = new NeoId();
    public final Servers servers = new Servers();

    public static void init(Context context) {
        GlinkSdk.context = context.getApplicationContext();
        instance = new GlinkSdk();
        settings = new Settings();
        config = new Config();
    }

    public static GlinkSdk getInstance() {
        return instance;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static Config getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static boolean isReleaseMode() {
        return settings.phase == Phase.REAL;
    }

    public static boolean isStageMode() {
        return settings.phase == Phase.STAGE;
    }

    public static boolean isStaging() {
        return settings.phase == Phase.STAGE;
    }

    public static boolean isTestMode() {
        return settings.phase == Phase.TEST;
    }

    public static boolean isDevMode() {
        return settings.phase == Phase.DEV;
    }

    public static boolean isSslEnabled() {
        return settings.sslEnabled;
    }

    public static boolean isPlugEnabled() {
        return settings.plugEnabled;
    }

    public static boolean isDefaultCafeMode() {
        return settings.defaultCafeMode;
    }

    public static SnsType getSnsType() {
        return settings.snsType;
    }

    public static class Cafe {
        public int categoryId;
    }

    public static class NeoId {
        public String serviceId;
        public String consumerKey;
    }

    public static class Servers {
        public String gatewayDomain;
    }

    public static class Settings {
        public final ClientInfo clientInfo = new ClientInfo();
        public final Hosts hosts = new Hosts();
        public Phase phase = Phase.REAL;
        public boolean sslEnabled;
        public boolean plugEnabled;
        public boolean defaultCafeMode;
        public SnsType snsType = SnsType.NAVER;
        /**
         * True while the SDK's main screen is open.
         */
        public boolean showing;
        private String channelCode;
        private int channelId = -1;

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        /**
         * -1 while no channel is chosen.
         */
        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        /**
         * The cafe itself rather than one of its channels: always in default cafe mode, otherwise
         * when neither a channel code nor a channel id is given.
         */
        public boolean isDefaultCafe(String channelCode, int channelId) {
            return defaultCafeMode || (TextUtils.isEmpty(channelCode) && channelId == -1);
        }

        public boolean isShowing() {
            return showing;
        }

        public static class ClientInfo {
            public String consumerKey;
            public int cafeId;
        }

        public static class Hosts {
            public String uploaderHost;
        }
    }

    public static class Config {
        public final CafeInfo cafe = new CafeInfo();
        public final Hosts hosts = new Hosts();

        public static class CafeInfo {
            public int id;
        }

        /**
         * One host a request builder (see RequestBuilders) or a request class sends to.
         */
        public static class Hosts {
            public String plug;
            public String cafe;
            public String common;
            public String like;
            public String localLike;
            public String api;
            public String media;
            public String statistics;
            public String playCount;
        }
    }
}
