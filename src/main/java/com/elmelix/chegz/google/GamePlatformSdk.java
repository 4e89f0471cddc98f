package com.elmelix.chegz.google;

import android.app.Activity;

import com.xzg.x3dgame.lib.LogHelper;
import com.xzg.x3dgame.lib.PlatformHelper;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

/**
 * The platform bridge the game calls through PlatformHelper: log in and buy. The answers come back
 * through the listeners PermissionActivity registers; a purchase ends in authCharge.
 */
public class GamePlatformSdk implements PlatformHelper.Platform {

	private static final String TAG = GamePlatformSdk.class.getName();

	/**
	 * The launcher's debugMode, from the manifest's meta-data, taken over when the game starts.
	 */
	public static boolean debugMode = false;

	private final Activity activity;

	public GamePlatformSdk(Activity activity) {
		this.activity = activity;
		debugMode = PermissionActivity.debugMode;
	}

	/**
	 * The sign-in answers through PgpLink's listener. The game may call from its own thread, so the
	 * call is moved to the UI thread.
	 */
	@Override
	public void login() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PgpLink.login(activity);
			}
		});
	}

	/**
	 * The order is kept first, so that authCharge can find it by product id when the billing
	 * answers.
	 */
	@Override
	public void pay(int chargeId, final String productId, String productName, String price, String categoryStr) {
		OrderManager.getInstance().addOrder(chargeId, productId, productName, price, categoryStr);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayPlugin.purchase(activity, productId);
			}
		});
	}

	/**
	 * Hands the game the result of a paid purchase with its order's chargeId, then has the purchase
	 * consumed. A purchase with no order gives the game a failure and is left unconsumed.
	 */
	public static void authCharge(PurchaseVO purchase) {
		String authData = Pgmp2Sdk.getInstance().getPayServerAuthData(purchase);
		OrderEntity order = OrderManager.getInstance().getOrderByProductId(purchase.getProductId());
		if (order == null) {
			LogHelper.i(TAG, "authCharge: no order for " + purchase.getProductId());
			PlatformHelper.payResult(0, -1, authData);
			return;
		}
		PlatformHelper.payResult(1, order.getChargeId(), authData);
		PayPlugin.consume(purchase);
	}
}
