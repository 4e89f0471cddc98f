/*
 * Game activity that, once the base game activity has run its own onCreate, hands PlatformHelper a
 * GamePlatformSdk built on this activity together with the activity itself.
 */
package com.elmelix.chegz.google;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xzg.x3dgame.X3DGameActivity;
import com.xzg.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformHelper.init(new GamePlatformSdk(this), this);
	}
	
	/**
	 * Returns the MTA_CHANNEL meta-data string, which is null when the key is absent; the empty
	 * string comes back only when the package lookup fails.
	 */
	private String getChannel() {
	    try {
	        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        return appInfo.metaData.getString("MTA_CHANNEL");
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return "";
	}
}
