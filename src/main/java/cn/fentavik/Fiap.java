package cn.fentavik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import cn.fentavik.qhtwz.R;
import cn.fentavik.qhtwz.UnityPlayerNativeActivity;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.core.ResultDispatcher;
import mm.purchasesdk.core.TaskThread;
import mm.purchasesdk.core.data.OrderInfo;
import mm.purchasesdk.core.ui.UiManager;
import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;

/**
 * Purchases through China Mobile's MM SDK: its task thread, inited at Create; order(paycode) and
 * query(paycode) for the game's scripts. The results reach the game object "Fiap"
 * (onInitFinish, onTaskInitFinish, onQueryFinish, onBillingFinish) as JSON.
 */
public class Fiap implements UnityPlayerNativeActivity.LifeCycle {
	private static final String APP_ID = "YOUR_MM_APP_ID";
	private static final String APP_KEY = "YOUR_MM_APP_KEY";

	TaskThread thread;
	OrderInfo request;
	ResultDispatcher dispatcher;
	UiManager uiManager = new UiManager();

	/** The task thread's replies, on the main thread. */
	final Handler replyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (EventTracker.requestType == 0) {
					dispatcher.onInitFinish(msg.arg1, request);
				} else {
					dispatcher.onTaskInitFinish(thread, msg.arg1);
					send(3);
				}
				break;
			case 3:
				if (msg.arg1 == 0)
					send(7);
				else
					finishOrder(msg.arg1);
				break;
			case 7:
				dispatcher.showDialog(msg.arg1, null, request, Wrapper.mActivity, uiManager);
				break;
			case 2:
				finishOrder(msg.arg1);
				break;
			case 4:
				send(1);
				break;
			case 1:
				dispatcher.onQueryFinish(msg.arg1, toMap(msg.peekData()));
				break;
			}
		}
	};

	/** The dispatcher's results: to the game, or (6) the auth dialog. */
	final Messenger messenger = new Messenger(new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("AuthResult", thread.getAuthSession());
				dispatcher.showDialog(240, params, request, Wrapper.mActivity, uiManager);
				return;
			}
			String method = msg.what == 1 ? "onInitFinish" : msg.what == 4 ? "onQueryFinish"
					: msg.what == 5 ? "onTaskInitFinish" : "onBillingFinish";
			UnityPlayer.UnitySendMessage("Fiap", method, JSON.toJSONString(toMap(msg.getData())));
		}
	});

	@Override
	public void Create() {
		request = new OrderInfo(APP_ID, APP_KEY, Wrapper.android_get_umeng_channel());
		EventTracker.setMessenger(messenger);
		EventTracker.setDialogSkin("3", Wrapper.mActivity.getString(R.string.app_name));
		thread = new TaskThread("MMTaskThread");
		thread.setContext(Wrapper.mActivity);
		thread.setRequest(request);
		thread.setReplyHandler(replyHandler);
		thread.start();
		dispatcher = new ResultDispatcher(replyHandler, thread.getHandler(), Message.obtain(), request);
		dispatcher.setServiceMessenger(messenger);
		if (begin(0, null))
			send(0);
	}

	/** Orders the paycode; the result reaches the game's onBillingFinish. */
	public void order(String paycode) {
		if (begin(2, paycode))
			send(0);
	}

	/** Asks whether the paycode is bought; the result reaches the game's onQueryFinish. */
	public void query(String paycode) {
		if (begin(1, paycode))
			send(4);
	}

	private boolean begin(int requestType, String paycode) {
		if (!EventTracker.lock()) {
			Logger.error("Fiap", "a request is running");
			return false;
		}
		EventTracker.requestType = requestType;
		request.setPaycode(paycode);
		return true;
	}

	private void send(int what) {
		thread.getHandler().obtainMessage(what, dispatcher).sendToTarget();
	}

	private void finishOrder(int code) {
		dispatcher.setStatusCode(code);
		dispatcher.onBillingFinish(request, Wrapper.mActivity, uiManager);
	}

	private static HashMap<String, Object> toMap(Bundle data) {
		if (data == null)
			return null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (String key : data.keySet())
			map.put(key, data.get(key));
		return map;
	}

	@Override
	public void Destory() {
		thread.quit();
	}

	@Override
	public void Pause() {
	}

	@Override
	public void Resume() {
	}

	@Override
	public void Start() {
	}

	@Override
	public void Stop() {
	}

	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void Restart() {
	}
}
