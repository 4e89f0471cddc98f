// Stand-in for the publisher SDK's session: the signed-in guest's guid and token, the token-check
// URL (the system property pgmp.tokenCheckUrl, empty when unset) and a purchase's pay-server data.
package sdk.panggame.ui.android.pgmp2sdk;

import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

public class Pgmp2Sdk {
    private static final Pgmp2Sdk instance = new Pgmp2Sdk();

    public static class LoginVO {
        private final long guid;

        LoginVO(long guid) {
            this.guid = guid;
        }

        public long getGuid() {
            return guid;
        }
    }

    private LoginVO loginVO = new LoginVO(0);
    private String token = "";

    public static Pgmp2Sdk getInstance() {
        return instance;
    }

    /** Called by the sign-in: guid 0 and an empty token when signed out. */
    public void signIn(long guid, String token) {
        loginVO = new LoginVO(guid);
        this.token = token;
    }

    public LoginVO getLoginVO() {
        return loginVO;
    }

    public String getServerCheckTokenData() {
        return token;
    }

    public String getServerCheckTokenURL() {
        return System.getProperty("pgmp.tokenCheckUrl", "");
    }

    public String getPayServerAuthData(PurchaseVO p) {
        return "{\"guid\":" + loginVO.getGuid() + ",\"productId\":\"" + p.getProductId()
                + "\",\"orderId\":\"" + p.getOrderId() + "\",\"purchaseToken\":\"" + p.getPurchaseToken() + "\"}";
    }
}
