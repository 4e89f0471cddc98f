// Stand-in for the sign-in behind the community API (its token state and access token), which
// this project does not hold. Signed out until a caller signs in with signIn.
package com.naver.glink.android.sdk.login.neoid;

public class NeoIdSdkManager {

    public enum NeoIdTokenState { OK, NEED_LOGIN }

    private static volatile String accessToken;

    /**
     * OK only while signed in.
     */
    public static NeoIdTokenState getState() {
        return accessToken != null ? NeoIdTokenState.OK : NeoIdTokenState.NEED_LOGIN;
    }

    /**
     * Null while signed out.
     */
    public static String getAccessToken() {
        return accessToken;
    }

    public static void signIn(String accessToken) {
        NeoIdSdkManager.accessToken = accessToken;
    }

    public static void signOut() {
        accessToken = null;
    }
}
