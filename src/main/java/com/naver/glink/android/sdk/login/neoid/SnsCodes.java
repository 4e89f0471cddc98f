package com.naver.glink.android.sdk.login.neoid;

import android.content.Context;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.login.LoginHelper;

import java.util.Locale;

/**
 * The codes by which the servers name a social network.
 */
public class SnsCodes {

    /**
     * The network's name in lower case, e.g. "naver" for NAVER; "" for null.
     */
    public static String toCode(GlinkSdk.SnsType snsType) {
        return snsType == null ? "" : snsType.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The code of the SDK's network while signed in, "" while signed out.
     */
    public static String getSnsCode(Context context) {
        return LoginHelper.getInstance().isLogin(context) ? toCode(GlinkSdk.getSnsType()) : "";
    }
}
