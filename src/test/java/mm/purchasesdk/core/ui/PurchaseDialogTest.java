package mm.purchasesdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The auth dialog's submit checks and its password keyboard. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
	private final List<Message> sent = new ArrayList<Message>();
	private PurchaseDialog dialog;

	@Before
	public void showAuthDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler taskHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Copied because the looper recycles a message once it has been handled.
				sent.add(Message.obtain(msg));
			}
		};
		AuthResult auth = new AuthResult();
		auth.setNeedInput(true);
		// Both a captcha and a password are asked for, so the dialog shows both inputs.
		auth.setNeedPassword(true);
		auth.setCheckId("c1");
		auth.setSessionId("s1");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("AuthResult", auth);
		// Code 240 opens the auth dialog; taskHandler goes in as the callback handler and records
		// what the dialog sends.
		new UiManager().showDialog(activity, 240, null, new Handler(Looper.getMainLooper()), taskHandler, params,
				new OrderInfo("app", "key", "channel"));
		dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitChecksCaptchaThenPasswordBeforeSending() {
		View button = dialog.keyboard.anchorView; // the submit button, hidden while the keyboard shows
		button.performClick();
		idle();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The spaces are trimmed before sending, as the CheckAnswer check below shows.
		dialog.captchaInput.setText(" 8372 ");
		button.performClick();
		idle();
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		// Neither refusal sends a message.
		assertEquals(0, sent.size());
		dialog.passwordInput.setText("123456");
		button.performClick();
		idle();
		assertEquals(1, sent.size());
		Message order = sent.get(0);
		// what 2 with arg1 1: the order with the user's answers.
		assertEquals(2, order.what);
		assertEquals(1, order.arg1);
		assertEquals("8372", order.getData().getString("CheckAnswer"));
		assertEquals("123456", order.getData().getString("Password"));
		assertEquals("c1", order.getData().getString("CheckId"));
		assertEquals("s1", order.getData().getString("SessionId"));
	}

	private void touchPassword() {
		long now = SystemClock.uptimeMillis();
		// A down and an up on the password input open the keyboard popup.
		dialog.passwordInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		dialog.passwordInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(dialog.keyboard.popupWindow.isShowing());
	}

	private View key(Object tag, String text) {
		ViewGroup rows = (ViewGroup) dialog.keyboard.popupWindow.getContentView();
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int k = 0; k < row.getChildCount(); k++) {
				View key = row.getChildAt(k);
				// Digit keys are told apart by label; delete and hide have one key each, so a null
				// text takes the first key with the tag.
				if (key.getTag().equals(tag) && (text == null || text.equals(((Button) key).getText().toString())))
					return key;
			}
		}
		throw new AssertionError("no key " + text);
	}

	private void expectPassword(String text) throws InterruptedException {
		// Key presses reach the input through posts, so this polls for 2 seconds at most.
		for (int i = 0; i < 200 && !text.equals(dialog.getPassword()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(text, dialog.getPassword());
	}

	@Test
	public void keyboardTypesDeletesClearsAndHides() throws Exception {
		touchPassword();
		assertEquals(View.GONE, dialog.keyboard.anchorView.getVisibility());
		key(0, "7").performClick();
		expectPassword("7");
		key(0, "3").performClick();
		expectPassword("73");
		key(1, null).performClick();
		expectPassword("7");
		// A long press on delete clears the whole input.
		key(1, null).performLongClick();
		expectPassword("");
		// Hiding brings the submit button back.
		key(2, null).performClick();
		assertFalse(dialog.keyboard.popupWindow.isShowing());
		assertEquals(View.VISIBLE, dialog.keyboard.anchorView.getVisibility());
	}

	@Test
	public void keyboardIsRandomInThreeRowsInPortrait() {
		touchPassword();
		assertEquals(3, ((ViewGroup) dialog.keyboard.popupWindow.getContentView()).getChildCount());
	}

	@Test
	@Config(qualifiers = "land")
	public void keyboardIsFixedInTwoRowsInLandscape() {
		touchPassword();
		assertEquals(2, ((ViewGroup) dialog.keyboard.popupWindow.getContentView()).getChildCount());
	}
}
