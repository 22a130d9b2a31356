/*
 * Stand-in for the MM billing server: no server is asked. It answers from the request alone (a
 * request without a paycode is refused); the user has not paid unless a test sets
 * PurchaseFlow.accepting.
 */
package mm.purchasesdk.core.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;

public final class AuthChecker {
    /**
     * null with the code in StatusCodes when the check fails (254: no session, init again);
     * false when the user must answer a captcha and give the pay password.
     */
    public static Boolean checkAuth(Context context, AuthResult auth, OrderInfo request) {
        if (TextUtils.isEmpty(request.getPaycode())) {
            StatusCodes.setStatusCode(StatusCodes.BAD_REQUEST);
            return null;
        }
        if (request.getToken() == null) {
            StatusCodes.setStatusCode(254);
            return null;
        }
        auth.setSessionId(request.getToken());
        auth.setCheckId(Long.toHexString(System.nanoTime()));
        auth.setCaptchaBitmap(Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888));
        auth.setNeedInput(true);
        auth.setNeedPassword(true);
        auth.setAuthCode("240");
        auth.setAuthInfo(StatusCodes.getReason(240));
        return false;
    }
}
