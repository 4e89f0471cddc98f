// Stand-in for the SDK's main screen, which this project does not hold: a refresh is only logged.
package com.naver.glink.android.sdk.ui.main;

import android.util.Log;

public class MainScreen {

    public static void refresh() {
        Log.d("MainScreen", "refresh");
    }
}
