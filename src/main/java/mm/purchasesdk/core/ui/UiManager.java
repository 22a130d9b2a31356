package mm.purchasesdk.core.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.util.HashMap;

import mm.purchasesdk.core.ResultDispatcher;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;

/**
 * Shows the purchase dialog and the wait while an order is sent, and sends the dialog's
 * requests to the task thread. params may hold the order's "AuthResult".
 */
public final class UiManager implements UiCallback {
    public static boolean isLandscape = false;
    public static int popupHeight = 0;
    /**
     * Static, so there is one wait at a time across all managers.
     */
    private static ProgressDialog progress;
    private PurchaseDialog dialog;

    /** An image of the SDK's from the classpath; null when missing. */
    public static Bitmap loadImage(Context context, String path) {
        InputStream in = UiManager.class.getClassLoader().getResourceAsStream(path);
        // decodeStream also gives null when the data is no image it can read.
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    /** Ends the wait of the finished request. */
    public static void reset() {
        if (progress != null)
            progress.dismiss();
        // Cleared so a second reset does nothing.
        progress = null;
    }

    @Override
    public void showDialog(Context context, int code, ResultDispatcher dispatcher, Handler uiHandler,
            Handler callbackHandler, HashMap params, OrderInfo info) {
        showExtendedDialog(context, code, null, dispatcher, uiHandler, callbackHandler, params, info);
    }

    /** The extra, when given, is the dialog's title. */
    @Override
    public void showExtendedDialog(Context context, int code, Object extra, ResultDispatcher dispatcher,
            Handler uiHandler, Handler callbackHandler, HashMap params, OrderInfo info) {
        // Taken again at each dialog, so a turn of the device counts from the next dialog on.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Two fifths of the screen height: a screen 1920 px high gives 768.
        popupHeight = context.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        // No params, or no such key, gives a null auth.
        AuthResult auth = params == null ? null : (AuthResult) params.get("AuthResult");
        dialog = new PurchaseDialog(context, code, extra, this, dispatcher, uiHandler, callbackHandler, info, auth);
        dialog.show();
    }

    @Override
    public void close(Context context) {
        if (dialog != null)
            dialog.dismiss();
        // Cleared so a second close does nothing.
        dialog = null;
    }

    /** Asks the task thread to bill: arg1 0 the auth check, 1 the order with the user's answers. */
    public void pay(Context context, int arg1, ResultDispatcher dispatcher, Handler handler, int payType,
            OrderInfo info, AuthResult auth) {
        // what 2 is the billing request; arg2 carries the pay type and obj the dispatcher.
        handler.obtainMessage(2, arg1, payType, dispatcher).sendToTarget();
    }

    public void showProgress(Context context) {
        // Ends any wait still showing, so only one is ever kept.
        reset();
        progress = ProgressDialog.show(context, null, "正在支付，请稍候…");
    }
}
