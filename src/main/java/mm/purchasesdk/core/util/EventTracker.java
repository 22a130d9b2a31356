package mm.purchasesdk.core.util;

import android.os.Messenger;

/**
 * The SDK's request state: the kind of the current request, the lock that one request holds
 * until its result, the messenger that takes the results, the dialog skin, and the events met.
 */
public final class EventTracker {
    /** 0 init, 1 query, 2 order */
    public static int requestType = 0;
    private static boolean locked = false;
    private static boolean networkCheckEnabled = true;
    private static Messenger messenger;
    private static String dialogMode = "1";
    private static Object dialogExtra;

    /** Takes the request lock; false while another request holds it. */
    public static synchronized boolean lock() {
        if (locked)
            return false;
        locked = true;
        return true;
    }

    public static synchronized void unlock() {
        locked = false;
    }

    public static Messenger getMessenger() {
        return messenger;
    }

    public static void setMessenger(Messenger m) {
        messenger = m;
    }

    public static boolean isNetworkCheckEnabled() {
        return networkCheckEnabled;
    }

    public static void setNetworkCheckEnabled(boolean enabled) {
        networkCheckEnabled = enabled;
    }

    public static String getDialogMode() {
        return dialogMode;
    }

    public static Object getDialogExtra() {
        return dialogExtra;
    }

    public static void setDialogSkin(String mode, Object extra) {
        dialogMode = mode;
        dialogExtra = extra;
    }

    public static void recordCode(int code) {
        Logger.debug("EventTracker", "code " + code);
    }

    public static void track(String event) {
        Logger.debug("EventTracker", "event " + event);
    }
}
