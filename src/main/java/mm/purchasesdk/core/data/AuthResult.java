package mm.purchasesdk.core.data;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * The auth session of an order: what the billing server asks of the user
 * (captcha, password) and what the purchase dialog sends back with it.
 */
public final class AuthResult {
    private Handler requestHandler;
    private Handler resultHandler;
    private String authParam;
    private String authCode;
    private String authInfo;
    private String sessionId;
    private String checkId;
    private Bitmap captchaBitmap;
    private boolean needInput;
    private boolean needPassword;
    private int orderCount = 1;
    private boolean multiSubs;

    public void setRequestHandler(Handler handler) {
        this.requestHandler = handler;
    }

    public void setResultHandler(Handler handler) {
        this.resultHandler = handler;
    }

    public void setAuthParam(String authParam) {
        this.authParam = authParam;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public Bitmap getCaptchaBitmap() {
        return captchaBitmap;
    }

    public void setCaptchaBitmap(Bitmap captchaBitmap) {
        this.captchaBitmap = captchaBitmap;
    }

    public boolean needInput() {
        return needInput;
    }

    public void setNeedInput(boolean needInput) {
        this.needInput = needInput;
    }

    public boolean needPassword() {
        return needPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public boolean isMultiSubs() {
        return multiSubs;
    }
}
