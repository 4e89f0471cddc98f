// Stand-in for the SDK's tab screens, which this project does not hold: a loaded cafe is only
// logged.
package com.naver.glink.android.sdk.ui.tabs;

import android.util.Log;

import com.naver.glink.android.sdk.api.Responses;

public class TabsManager {

    public static void onCafeLoaded(Responses.CafeResponse cafe) {
        Log.d("TabsManager", "cafe loaded: channel " + (cafe != null ? cafe.channelId : -1));
    }
}
