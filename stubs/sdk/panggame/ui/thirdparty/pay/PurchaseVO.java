// Stand-in for the publisher SDK's purchase record: product id, order id and purchase token.
package sdk.panggame.ui.thirdparty.pay;

public class PurchaseVO {
    private final String productId;
    private final String orderId;
    private final String purchaseToken;

    public PurchaseVO(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
