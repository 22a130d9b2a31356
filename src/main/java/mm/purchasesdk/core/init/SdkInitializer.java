package mm.purchasesdk.core.init;

import android.content.Context;

import java.security.SecureRandom;
import java.util.UUID;

import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.data.OrderInfo;
import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;

/**
 * Starts the SDK's session: the key that results are signed with, and the session token.
 */
public final class SdkInitializer {
    /** Event of the user's pay click. */
    public static final String ORDER_ACTION = "2";

    private static String tokenKey;

    /** Makes the signing key, once for the process. */
    public static synchronized void setup() {
        if (tokenKey == null)
            tokenKey = Long.toHexString(new SecureRandom().nextLong());
    }

    /** Forgets the code of the last request before a new session starts. */
    public static void prepare() {
        StatusCodes.setStatusCode(0);
    }

    /** Starts a new session token for the request; its results are signed with it. */
    public static void initialize(Context context, OrderInfo request) {
        request.setToken(UUID.randomUUID().toString());
        request.setTokenKey(tokenKey);
        Logger.debug("SdkInitializer", "session started for " + context.getPackageName());
    }

    public static void trackOrder(Context context, OrderInfo info, String action) {
        EventTracker.track(action + ":" + info.getPaycode());
    }
}
