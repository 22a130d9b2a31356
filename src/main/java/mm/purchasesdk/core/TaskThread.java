/*
 * Background thread that owns the purchase request, context, auth session and reply handler, and
 * hosts a TaskHandler on its own looper to carry out init and billing. Callers start the thread,
 * set the context, request and reply handler, then create the handler with init or getHandler and
 * post task messages to it. runInit ends by posting a what 0 reply unless it hands over to
 * runBilling, which posts a what 7 reply; both put the dispatcher in obj.
 */
package mm.purchasesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinaMobile.MobileAgent;

import mm.purchasesdk.core.billing.PurchaseFlow;
import mm.purchasesdk.core.network.NetworkChecker;
import mm.purchasesdk.core.init.SdkInitializer;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;
import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;

/**
 * Purchase service task thread
 */
public final class TaskThread extends HandlerThread {
    boolean busy;
    OrderInfo request;
    Handler handler;
    AuthResult authSession;
    Handler replyHandler;
    Context mContext;

    public TaskThread(String tag) {
        super(tag);
    }

    void runInit(ResultDispatcher r) {
        Logger.debug("TaskThread", "init() called");
        // netCode stays 100 unless the network check runs and returns something else; that value
        // becomes arg1 of the what 0 reply.
        int netCode = 100;
        MobileAgent.init(this.mContext, request.getAppId(), request.getChannel());
        // 首先进行初始化
        SdkInitializer.setup();

        if (EventTracker.isNetworkCheckEnabled()) {
        	
            if ((netCode = NetworkChecker.check(mContext)) != 100) {
                // When the network check fails and the pending request is billing (requestType 2),
                // checking is switched off for later calls and billing runs at once, skipping
                // prepare, initialize and the init reply.
                if (EventTracker.requestType != 0) {
                    if (EventTracker.requestType == 2) {
                        EventTracker.setNetworkCheckEnabled(false);
                        runBilling(r);
                        return;
                    }
                }

				SdkInitializer.prepare();
				SdkInitializer.initialize(mContext, request);
	
			} else {
				SdkInitializer.prepare();
				SdkInitializer.initialize(mContext, request);
			}
        } else {
           
            SdkInitializer.prepare();
            SdkInitializer.initialize(mContext, request);

            // Without a network check, a billing request goes on to billing right after
            // initializing, and no what 0 reply is sent.
            if (EventTracker.requestType == 2) {
                runBilling(r);
                return;
            }
        }

        
        Message msg = replyHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = netCode;
        msg.setData(request.toBundle());
        msg.obj = r;
        msg.sendToTarget();
    }

    void runBilling(ResultDispatcher dispatcher) {
        //Run purchase flow
        if(authSession == null)
            authSession = new AuthResult();
        // The purchase flow's code becomes the global status and the arg1 of the what 7 reply.
        int code = PurchaseFlow.purchase(mContext, authSession, request);

        StatusCodes.setStatusCode(code);

        //Send out request complete message
        Message m =
            replyHandler.obtainMessage();
        m.what = 7;
        m.arg1 = StatusCodes.getStatusCode();
        m.obj = dispatcher;
        m.sendToTarget();
    }

    public final Handler getHandler() {
        // getLooper returns null before the thread is started, so start must come first; the
        // handler is created once here and reused.
        if (handler == null)
            handler = new TaskHandler(this, getLooper());
        return handler;
    }

    public final AuthResult getAuthSession() {
        return authSession;
    }

    public final void setReplyHandler(Handler handler) {
    	this.replyHandler = handler;
    }

    public final boolean isBusy() {
        return busy;
    }

	public final OrderInfo getRequest()
	{
		return request;
	}
	public final void setRequest( OrderInfo param )
	{
		this.request = param;
	}
    
    /**
     * Unlike getHandler, this makes a new TaskHandler on every call, replacing any existing one.
     */
    public final void init(){
	// Create a handler attached to the HandlerThread's Looper
	handler = new TaskHandler(this, getLooper());
    }
    
	public final void setContext(Context context) {
		this.mContext = context;
	}
}
