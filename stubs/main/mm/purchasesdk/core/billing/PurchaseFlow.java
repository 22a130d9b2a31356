/*
 * Stand-in for the MM billing server: no server is asked. It answers from the request alone (a
 * request without a paycode is refused); the user has not paid unless a test sets
 * PurchaseFlow.accepting.
 */
package mm.purchasesdk.core.billing;

import android.content.Context;
import android.text.TextUtils;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;

public final class PurchaseFlow {
    /** The one switch of the stand-in: false, the user does not pay. Only tests set it. */
    public static boolean accepting = false;

    /** 0 when the order can go to the user's confirmation. */
    public static int purchase(Context context, AuthResult auth, OrderInfo request) {
        return TextUtils.isEmpty(request.getPaycode()) ? StatusCodes.BAD_REQUEST : 0;
    }
}
