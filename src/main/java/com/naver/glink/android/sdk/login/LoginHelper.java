package com.naver.glink.android.sdk.login;

import android.content.Context;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;

/**
 * The user's sign-in to the community, as the sign-in (NeoIdSdkManager) reports it.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public enum LoginType {
        NAVER(GlinkSdk.SnsType.NAVER);

        private final GlinkSdk.SnsType snsType;

        LoginType(GlinkSdk.SnsType snsType) {
            this.snsType = snsType;
        }

        /**
         * Signed in, with this type's network as the SDK's network.
         */
        public boolean isLogin(Context context) {
            return getInstance().isLogin(context) && GlinkSdk.getSnsType() == snsType;
        }
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True while the sign-in holds a valid token; read anew on every call.
     */
    public boolean isLogin(Context context) {
        return NeoIdSdkManager.getState() == NeoIdSdkManager.NeoIdTokenState.OK;
    }
}
