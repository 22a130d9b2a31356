/*
 * Stand-in for the MM billing server: no server is asked. It answers from the request alone (a
 * request without a paycode is refused); the user has not paid unless a test sets
 * PurchaseFlow.accepting.
 */
package mm.purchasesdk.core.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.billing.PurchaseFlow;
import mm.purchasesdk.core.data.OrderInfo;

public final class OrderResultParser {
    /** 104 with OrderId, LeftDay and OrderType put into the state when the order is paid. */
    public static int parse(Context context, Bundle state, OrderInfo request) {
        if (TextUtils.isEmpty(request.getPaycode()) || TextUtils.isEmpty(state.getString("SessionId")))
            return StatusCodes.BAD_REQUEST;
        if (!PurchaseFlow.accepting)
            return StatusCodes.NOT_PAID;
        state.putString("OrderId", UUID.randomUUID().toString());
        state.putString("LeftDay", "0");
        state.putString("OrderType", state.getBoolean("multiSubs") ? "1" : "0");
        return 104;
    }
}
