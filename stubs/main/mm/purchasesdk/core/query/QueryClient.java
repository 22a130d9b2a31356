/*
 * Stand-in for the MM billing server: no server is asked. It answers from the request alone (a
 * request without a paycode is refused); the user has not paid unless a test sets
 * PurchaseFlow.accepting.
 */
package mm.purchasesdk.core.query;

import android.content.Context;
import android.text.TextUtils;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.billing.PurchaseFlow;
import mm.purchasesdk.core.data.OrderInfo;

public final class QueryClient {
    /** 0 when the paycode is bought; else the code, also set in StatusCodes. */
    public static int query(Context context, OrderInfo request) {
        int code = TextUtils.isEmpty(request.getPaycode()) ? StatusCodes.BAD_REQUEST
                : PurchaseFlow.accepting ? 0 : StatusCodes.NOT_BOUGHT;
        StatusCodes.setStatusCode(code);
        return code;
    }
}
