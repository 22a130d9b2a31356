package mm.purchasesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;

import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;
import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;
import mm.purchasesdk.core.ui.UiCallback;
import mm.purchasesdk.core.ui.UiManager;
import mm.purchasesdk.fingerprint.IdentifyApp;

/**
 * Dispatches results to Service, including initialization results,
 * order results, order info query results, and show dialog callbacks.
 * This class used by TaskThread.
 */
public final class ResultDispatcher {
	/**
	 * Shared by every instance; onQueryFinish resets it to 0.
	 */
	private static int lastCode = 0;
    private int statusCode = 0; //状态码
	private Handler uiHandler; //used by the instance which show dialog
	private Handler callbackHandler;
	private Message originalMessage;
	private OrderInfo orderInfo;

	private Messenger serviceMessenger;
	private Messenger replyTo;
	private HashMap params = null;

	String token;

	/**
	 * Create ResultDispatcher instance
	 */
	public ResultDispatcher(Handler uiHandler, Handler handler, Message msg, OrderInfo info) {
		this.uiHandler = uiHandler;
		this.callbackHandler = handler;
		this.originalMessage = msg;
		this.orderInfo = info;

		// info must be non-null. The token read here is replaced by each sendResult call.
		token = this.orderInfo.getToken();
	}

	/**
	 * Send the order info to a messenger
	 * @param code message code
	 * @param dest receiving messenger
	 * @param param order info sent as message data
	 */
	private void sendResult(int code, Messenger dest, OrderInfo param){
		// An id token is only attached when the token is non-blank; otherwise the bundle goes out
		// without one.
		token = param.getToken();
		if(token != null && token.trim().length()>0)
			param.setIdToken(IdentifyApp.IdTokenService(token.getBytes(),param.getTokenKey(), param.getResult() + ""));
		Message msg = Message.obtain(null, code);
		// Every result message sent from this class carries arg2 = 1.
		msg.arg2 = 1;
		msg.setData(param.toBundle());
		try {
			dest.send(msg);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	public static void setLastCode(int lastCode) {
		ResultDispatcher.lastCode = lastCode;
	}

	/**
	 * Show a UI Dialog
	 */
    public final void showDialog(int code,HashMap params,OrderInfo info, Context context, UiCallback shower) {
        Logger.info("onDialogShow", "code=" + code + "." + EventTracker.getDialogMode());

        // code 102 in dialog mode "3" also passes the extra dialog data
        if(code==102 && EventTracker.getDialogMode().equals("3")){
        	shower.showExtendedDialog(context, code, EventTracker.getDialogExtra(), this, uiHandler, callbackHandler, params, info);
        } else{
        shower.showDialog(context, code, this, uiHandler, callbackHandler,params, info);
        }
        EventTracker.recordCode(code);		
	}
    
	/**
	 * A callback called when initialization finished
	 * @param code result code
	 * @param info order info sent back
	 */
	public final void onInitFinish(int code, OrderInfo info) {
		Logger.info("onInitFinish", "code=" + code + "." + StatusCodes.getReason(code));
		EventTracker.unlock();
		info.setResultCode(code);
		// Init results go to the tracker's messenger as code 1; task-level init uses code 5.
		sendResult(1, EventTracker.getMessenger(), info);
	}
	
	public final void setReplyTo(Messenger msg){
		this.replyTo = msg;
	}

	public final void setParams(HashMap hmap){
		this.params = hmap;
	}

	/**
	 * Callback after finish init
	 * @param thr task thread holding the request
	 * @param code result code
	 */
    public final void onTaskInitFinish(TaskThread thr, int code) {
    	Logger.info("onInitFinish", "code=" + code + "." + StatusCodes.getReason(code));
    	EventTracker.unlock();
		EventTracker.recordCode(statusCode);
		OrderInfo info = thr.request;
		info.setResultCode(code);
		sendResult(5, EventTracker.getMessenger(), info);
	}

    /**
     * Copies the auth result into this dispatcher's order info and sends it as code 6.
     * setServiceMessenger must have been called first.
     */
    public final void onCheckResult(AuthResult auth)
    {
    	orderInfo.setAuthCode(auth.getAuthCode());
    	orderInfo.setAuthInfo(auth.getAuthInfo());

		Message msg = Message.obtain(null, 6, 0, 0);
		try {
			msg.setData(orderInfo.toBundle());
			msg.replyTo = replyTo;

			msg.arg2 = 1;
            serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Callback when finish order
	 */
    public final void onBillingFinish(OrderInfo info, 
			Context context, UiCallback shower) {
		// Reports the code stored by setStatusCode, not one passed in, so setStatusCode must be
		// called before this.
		Logger.info("onBillingfinish", "code=" + statusCode + "." + StatusCodes.getReason(statusCode));
        info.setResultCode(statusCode);
        EventTracker.unlock();
        UiManager.reset();
		// Billing results go to the service messenger, not the tracker's one; the UI is closed
		// only after the send.
		sendResult(7, serviceMessenger, info);
        shower.close(context);
    }

	public final void setStatusCode(int code){
		this.statusCode = code;
	}
	
	public final void setServiceMessenger(Messenger messenger){
		this.serviceMessenger = messenger;
	}

    public final void onQueryFinish(int code, HashMap ret) {
        Logger.info("onQueryFinish", "code=" + code + "." + StatusCodes.getReason(code));
        EventTracker.unlock();
        lastCode = 0;
		OrderInfo info = orderInfo;
        // If ret is null, the order id, left days and paycode already on the order info are sent
        // unchanged. The map values must be Strings or the casts throw.
        if (ret != null) {
        	info.setOrderId((String)ret.get("OrderId"));
        	info.setLeftDay((String)ret.get("LeftDay"));
        	info.setPaycode((String)ret.get("Paycode"));
        }
        info.setResultCode(code);
		sendResult(4, EventTracker.getMessenger(), info);
    }
}
