/*
 * Stand-in for the MM billing server: no server is asked. It answers from the request alone (a
 * request without a paycode is refused); the user has not paid unless a test sets
 * PurchaseFlow.accepting.
 */
package mm.purchasesdk.core.product;

import android.content.Context;
import android.text.TextUtils;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.data.OrderInfo;

public final class ProductClient {
    /** 0 when the app and the paycode are known. */
    public int load(Context context, String appId, String appKey, OrderInfo request) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(request.getPaycode()))
            return StatusCodes.BAD_REQUEST;
        return 0;
    }
}
