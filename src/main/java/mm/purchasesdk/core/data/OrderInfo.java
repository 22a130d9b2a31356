package mm.purchasesdk.core.data;

import android.os.Bundle;

/**
 * One purchase request: the app, the paycode asked for, the session it runs in,
 * and the result the SDK gives back for it.
 */
public final class OrderInfo {
    private final String appId;
    private final String appKey;
    private final String channel;
    private String paycode;
    private String orderId;
    private String leftDay;
    private String orderType;
    private String token;
    private String tokenKey;
    private String idToken;
    private String authCode;
    private String authInfo;
    private String dyMark;
    private int resultCode;

    public OrderInfo(String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    /** What the auth check asks about: the app and the paycode. */
    public String getAuthParam() {
        return appId + "&" + paycode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getDyMark() {
        return dyMark;
    }

    public int getResult() {
        return resultCode;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("ResultCode", resultCode);
        b.putString("Paycode", paycode);
        b.putString("OrderId", orderId);
        b.putString("LeftDay", leftDay);
        b.putString("OrderType", orderType);
        b.putString("IdToken", idToken);
        b.putString("AuthCode", authCode);
        b.putString("AuthInfo", authInfo);
        return b;
    }
}
