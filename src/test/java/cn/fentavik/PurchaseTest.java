package cn.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.core.billing.PurchaseFlow;
import mm.purchasesdk.core.ui.PurchaseDialog;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Purchases: the SDK's init, an order through its dialogs, a query; through wrapper.iap. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@After
	public void tearDown() {
		// Static; reset so the next test starts unpaid.
		PurchaseFlow.accepting = false;
		Game.finish();
	}

	/** The last JSON the game object "Fiap" got through the method. */
	private static JSONObject result(String method) {
		// Unity gets messages like Fiap.onBillingFinish({...}); the JSON is everything after the
		// first '(' except the last character.
		Game.waitFor(() -> Game.unity().stream().anyMatch(m -> m.startsWith("Fiap." + method)));
		List<String> got = Game.unity().stream().filter(m -> m.startsWith("Fiap." + method)).toList();
		// The last one, since a test may get the same method twice.
		String last = got.get(got.size() - 1);
		return JSON.parseObject(last.substring(last.indexOf('(') + 1, last.length() - 1));
	}

	/** Waits for a purchase dialog other than the one given. */
	private static Dialog nextDialog(Dialog previous) {
		// Dialogs are asked for from another thread; wait until the newest is another
		// PurchaseDialog and shows.
		Game.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog
				&& ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text contains the given text.
		found.get(0).performClick();
	}

	/** Orders, pays, answers the captcha and the password, submits; the result at the game. */
	private static JSONObject orderAndSubmit(Fiap iap) {
		iap.order("30000811111101");
		Dialog confirm = nextDialog(null);
		click(confirm, "确认支付");
		Dialog auth = nextDialog(confirm);
		((EditText) auth.findViewById(0)).setText("8372");
		((EditText) auth.findViewById(1)).setText("123456");
		click(auth, "提交");
		JSONObject result = result("onBillingFinish");
		// The auth dialog is closed by the time the result reaches the game.
		assertFalse(auth.isShowing());
		return result;
	}

	@Test
	public void initAtLaunchReachesGame() {
		Game.launch(null);
		JSONObject init = result("onInitFinish");
		assertEquals(100, init.getIntValue("ResultCode"));
		assertNotNull(init.getString("IdToken"));
	}

	@Test
	public void orderEndsUnpaidByDefault() {
		JSONObject result = orderAndSubmit(Game.launch(null).wrapper.iap);
		// Without accepting the order parse answers not paid: 402 at the game, and no order id.
		assertEquals(402, result.getIntValue("ResultCode"));
		assertEquals(null, result.getString("OrderId"));
	}

	@Test
	public void paidOrderEndsInSignedOrderOk() {
		Fiap iap = Game.launch(null).wrapper.iap;
		PurchaseFlow.accepting = true;
		JSONObject result = orderAndSubmit(iap);
		// The order parse returns 104 for a paid order; the game gets 102.
		assertEquals(102, result.getIntValue("ResultCode"));
		assertEquals("30000811111101", result.getString("Paycode"));
		assertNotNull(result.getString("OrderId"));
		// The token is computed again here as the SDK signs it, with the code 102.
		assertEquals(IdentifyApp.IdTokenService(iap.request.getToken().getBytes(), iap.request.getTokenKey(), "102"),
				result.getString("IdToken"));
	}

	@Test
	public void queryAnswersBoughtOnlyWhenPaid() {
		Fiap iap = Game.launch(null).wrapper.iap;
		iap.query("30000811111101");
		assertEquals(403, result("onQueryFinish").getIntValue("ResultCode"));
		PurchaseFlow.accepting = true;
		iap.query("30000811111101");
		// Waits for the second answer, or result would give back the first.
		Game.waitFor(() -> Game.unity().stream().filter(m -> m.startsWith("Fiap.onQueryFinish")).count() == 2);
		assertEquals(101, result("onQueryFinish").getIntValue("ResultCode"));
	}

	@Test
	public void orderRefusedAtProductLoadEndsWithoutDialog() {
		// An empty paycode is refused at the product load, before any dialog opens.
		Game.launch(null).wrapper.iap.order("");
		assertEquals(401, result("onBillingFinish").getIntValue("ResultCode"));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void expiredSessionInitsAgainAndGoesOn() {
		Fiap iap = Game.launch(null).wrapper.iap;
		iap.order("30000811111101");
		Dialog confirm = nextDialog(null);
		// Without a token the auth check answers 254, so the SDK inits again and goes on to the
		// auth dialog.
		iap.request.setToken(null);
		click(confirm, "确认支付");
		nextDialog(confirm);
		assertNotNull(iap.request.getToken());
		// Two inits: the launch's and the one the 254 started.
		assertEquals(2, Game.unity().stream().filter(m -> m.startsWith("Fiap.onTaskInitFinish")).count());
		assertTrue(Game.unity().stream().noneMatch(m -> m.startsWith("Fiap.onBillingFinish")));
	}

	@Test
	public void failedAuthCheckEndsOrderWithItsCode() {
		Fiap iap = Game.launch(null).wrapper.iap;
		iap.order("30000811111101");
		Dialog confirm = nextDialog(null);
		// An empty paycode after the confirm dialog makes the auth check fail; its code reaches
		// the game as 401.
		iap.request.setPaycode("");
		click(confirm, "确认支付");
		assertEquals(401, result("onBillingFinish").getIntValue("ResultCode"));
	}
}
