/*
 * Runs SDK work on the task thread's looper. Each incoming message carries a ResultDispatcher in
 * obj and a task number in what. The matching step calls the query, auth, order-parsing, product
 * or init code and records the outcome in StatusCodes. It then posts a reply to the owner's
 * replyHandler with the same dispatcher in obj and the status in arg1. State is shared through the
 * owning TaskThread's package fields (request, authSession, busy, mContext), so those must be set
 * before messages arrive here. Billing arrives as what 2, with arg1 choosing the stage: auth
 * check, query, or parsing an order result.
 */
package mm.purchasesdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.core.order.OrderResultParser;
import mm.purchasesdk.core.auth.AuthChecker;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.init.SdkInitializer;
import mm.purchasesdk.core.query.QueryClient;
import mm.purchasesdk.core.product.ProductClient;
import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;

/**
 * Handles initialization,query,billing.
 *
 */
final class TaskHandler extends Handler {

    /**
     * Thread whose package fields hold the request, auth session, context and reply handler that
     * every case reads and updates directly.
     */
    final TaskThread owner;

    /**
     * The looper passed in decides which thread handleMessage runs on; TaskThread passes its own
     * looper.
     */
    TaskHandler(TaskThread thread, Looper l) {
        super(l);
        owner = thread;
    }

    /**
     * This method runs in handler thread, used to execute SDK tasks in background.
     */
    @Override
    public final void handleMessage(Message msg) {
        // A non-ResultDispatcher obj makes this cast throw; the dispatcher is passed back in obj
        // of each reply so the receiver can report through it.
        ResultDispatcher dispatcher = (ResultDispatcher) msg.obj;

        Logger.debug("TaskThread", "ReqHandler Handler id:" + Thread.currentThread().getId());
        Logger.debug("TaskThread", "ReqHandler Handler name:" + Thread.currentThread().getName());

        // Cleared on every message; only the order-result stage below sets it true, and it stays
        // true until the next message is handled.
        owner.busy = false;
        switch (msg.what) {
        	//初始化
            case 0:
                owner.runInit(dispatcher);
                break;

            // query
            case 1:
                // A non-zero return means the query failed and StatusCodes already holds the
                // reason; zero is turned into status 101 below. Either way the reply uses
                // EventTracker.requestType as what, so the receiver sees the kind of request that
                // started the flow rather than 1.
                int code = QueryClient.query(owner.mContext, owner.request);
                Logger.debug("TaskThread", "query code=" + code);

                Message m;
                if (code != 0) {
                    code = StatusCodes.getStatusCode();
                    m = owner.replyHandler.obtainMessage();
                    m.what = EventTracker.requestType;
                    m.arg1 = code;
                    m.obj = dispatcher;
                    m.sendToTarget();

                } else {
                    StatusCodes.setStatusCode(101);
                    code = StatusCodes.getStatusCode();
                    m = owner.replyHandler.obtainMessage();
                    m.what = EventTracker.requestType;
                    m.arg1 = code;
                    m.obj = dispatcher;
                    m.sendToTarget();
                }
                break;

                //计费
            case 2:  
            {
                // arg1 picks the billing stage: 0 checks authorization, 2 runs a query, and any
                // other value treats the data bundle as an order result.
                int what = msg.arg1;
                Bundle state = msg.getData();
                Message rsp = null;
                
                if (what == 0) {          	

					// The session lives on the owner across messages, so later stages and
					// runBilling reuse the same auth data.
					if (owner.authSession == null)
					{
						owner.authSession = new AuthResult();
						
					}
                	owner.authSession.setRequestHandler(owner.handler);
                    owner.authSession.setResultHandler(owner.replyHandler);
                    owner.authSession.setAuthParam(owner.request.getAuthParam());

                    SdkInitializer.setup();
                    

                    // checkAuth has three outcomes: null, true or false. The status it leaves in
                    // StatusCodes is what the null and true replies carry, while false leads to
                    // status 240 and a report through the dispatcher.
                    Boolean authorized = AuthChecker.checkAuth(owner.mContext, owner.authSession, owner.request);
                    if (authorized == null) {
                        Logger.info("TaskThread", "AuthManager checkAuth ret = null." + "code=" + StatusCodes.getStatusCode());
                        code = StatusCodes.getStatusCode();
                        // Status 254 re-runs initialization instead of replying; when
                        // EventTracker.requestType is 2, runInit may go straight on to billing.
                        if (code != 254)
                        {
	                        rsp = owner.replyHandler.obtainMessage();
	                        rsp.what = 2;
	                        rsp.arg1 = StatusCodes.getStatusCode();
	                        rsp.obj = dispatcher;
	                        rsp.sendToTarget();
                        }
                        else
                        {
                        	owner.runInit(dispatcher);
                        }
                    } else if (authorized) {
                        Logger.debug("TaskThread", "AuthManager checkAuth ret = " + StatusCodes.getStatusCode());

                        rsp = owner.replyHandler.obtainMessage();
                        rsp.what = 2;
                        rsp.arg1 = StatusCodes.getStatusCode();
                        rsp.obj = dispatcher;
                        rsp.sendToTarget();
                    } else {
                        Logger.debug("TaskThread", "AuthManager checkAuth ret = " + StatusCodes.getStatusCode());

                        // onCheckResult sends message 6 with the auth code and info to the service
                        // messenger rather than posting to replyHandler, so this path posts no
                        // reply here.
                        StatusCodes.setStatusCode(240);
                        dispatcher.onCheckResult(owner.authSession);
                    }
                } else if (what == 2) {
                    // Same handling as case 1, including mapping a zero result to status 101 and
                    // replying with requestType as what.
                    code = QueryClient.query(owner.mContext, owner.request);

                    Logger.debug("TaskThread", "query code=" + code);


                    if (code != 0) {
                        code = StatusCodes.getStatusCode();
                        rsp = owner.replyHandler.obtainMessage();
                        rsp.what = EventTracker.requestType;
                        rsp.arg1 = code;
                        rsp.obj = dispatcher;
                        rsp.sendToTarget();

                    } else {
                        StatusCodes.setStatusCode(101);
                        code = StatusCodes.getStatusCode();
                        rsp = owner.replyHandler.obtainMessage();
                        rsp.what = EventTracker.requestType;
                        rsp.arg1 = code;
                        rsp.obj = dispatcher;
                        rsp.sendToTarget();
                    }
                } else {
                    // busy stays true from here until the next message is handled.
                    owner.busy = true;

                    // The parser's code replaces the global status, so the failure reply below
                    // carries it.
                    code = OrderResultParser.parse(owner.mContext, state, owner.request);
                    StatusCodes.setStatusCode(code);                    
                    Logger.debug("TaskThread order result", "Order result:" + code);
                    
                    // 104 is reported as 102: OrderId, LeftDay and OrderType from the bundle are
                    // stored on the request, and the bundle is forwarded as reply data. For
                    // example, a parse result of 104 gives a reply with what 2, arg1 102 and the
                    // state bundle attached.
                    if (code == 104) {
                        code = 102;
                        StatusCodes.setStatusCode(code);
                        String orderId = state.getString("OrderId");
                        String leftDays = state.getString("LeftDay");
                        String orderType = state.getString("OrderType");
                        owner.request.setOrderId(orderId);
                        owner.request.setLeftDay(leftDays);
                        owner.request.setOrderType(orderType);
                        rsp = owner.replyHandler.obtainMessage();
                        rsp.what = 2;
                        rsp.arg1 = 102;
                        rsp.obj = dispatcher;
                        rsp.setData(state);
                        rsp.sendToTarget();
                    }
                    else {
                        Logger.info("TaskThread", " order fail =" + code);
                        rsp = owner.replyHandler.obtainMessage();
                        rsp.what = 2;
                        rsp.arg1 = StatusCodes.getStatusCode();
                        rsp.obj = dispatcher;
                        rsp.sendToTarget();
                    }
                }
                break;
            }

            case 3:
                // The load result is stored as the status and also sent directly as arg1 with what
                // 3.
                ProductClient productClient = new ProductClient();
                int ret = productClient.load(owner.mContext,
                        owner.request.getAppId(),
                        owner.request.getAppKey(),
                        owner.request);
                StatusCodes.setStatusCode(ret);
                Message rsp = owner.replyHandler.obtainMessage();
                rsp.what = 3;
                rsp.arg1 = ret;
                rsp.obj = dispatcher;
                rsp.sendToTarget();
                break;

            case 4: //check auth when query 

                if (owner.authSession == null)
                    owner.authSession = new AuthResult();
                Boolean authorized = AuthChecker.checkAuth(owner.mContext, owner.authSession, owner.request);

                // Only a false result is forced to 240; null and true keep whatever status
                // checkAuth left, and a what 4 reply is posted in every case.
                if (authorized != null && authorized == false) {
                    StatusCodes.setStatusCode(240);
                }
                rsp = owner.replyHandler.obtainMessage();
                rsp.what = 4;
                rsp.obj = dispatcher;
                rsp.arg1 = StatusCodes.getStatusCode();
                rsp.sendToTarget();
                break;

            case 7:
                // Runs the purchase flow on this thread; runBilling posts the what 7 reply itself.
                owner.runBilling(dispatcher);
                break;
        }
        super.handleMessage(msg);
    }
}
