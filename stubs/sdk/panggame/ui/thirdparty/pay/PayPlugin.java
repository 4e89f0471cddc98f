// Stand-in for the publisher SDK's billing: unpaid (PurchaseFailListener) unless a test's own call
// to setPaid(true) says otherwise. A paid purchase stays owned until consumed; owned purchases,
// including one a test leaves with leaveUnconsumed, are delivered through
// NotCompleteConsumeListener at the next purchase call.
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PayPlugin {
    public interface CallBackListener {
        void PurchaseSuccessListener(PurchaseVO purchaseData);

        void PurchaseFailListener(String msg);

        void NotCompleteConsumeListener(PurchaseVO purchaseData);

        void CompleteConsumeListener(String msg);
    }

    private static CallBackListener listener;
    private static boolean paid;
    private static final List<PurchaseVO> owned = new ArrayList<>();

    public static void setCallBackListener(CallBackListener l) {
        listener = l;
    }

    public static void purchase(Activity activity, String productId) {
        for (PurchaseVO p : new ArrayList<>(owned)) {
            listener.NotCompleteConsumeListener(p);
        }
        if (!paid) {
            listener.PurchaseFailListener("not paid: " + productId);
            return;
        }
        listener.PurchaseSuccessListener(leaveUnconsumed(productId));
    }

    public static void consume(PurchaseVO p) {
        owned.remove(p);
        listener.CompleteConsumeListener(p.getOrderId());
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** A paid purchase of this product, not yet consumed. */
    public static PurchaseVO leaveUnconsumed(String productId) {
        PurchaseVO p = new PurchaseVO(productId, "order-" + UUID.randomUUID(), UUID.randomUUID().toString());
        owned.add(p);
        return p;
    }

    public static void reset() {
        listener = null;
        paid = false;
        owned.clear();
    }
}
