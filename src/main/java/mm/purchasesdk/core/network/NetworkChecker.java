package mm.purchasesdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mm.purchasesdk.core.StatusCodes;

public final class NetworkChecker {
    /** 100 when a network is connected, else StatusCodes.NO_NETWORK. */
    public static int check(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 100 : StatusCodes.NO_NETWORK;
    }
}
