package mm.purchasesdk.core.ui;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.core.ResultDispatcher;
import mm.purchasesdk.core.data.OrderInfo;

/**
 * Shows and closes the SDK's dialogs for ResultDispatcher.
 */
public interface UiCallback {
    void showDialog(Context context, int code, ResultDispatcher dispatcher, Handler uiHandler,
            Handler callbackHandler, HashMap params, OrderInfo info);

    void showExtendedDialog(Context context, int code, Object extra, ResultDispatcher dispatcher,
            Handler uiHandler, Handler callbackHandler, HashMap params, OrderInfo info);

    void close(Context context);
}
