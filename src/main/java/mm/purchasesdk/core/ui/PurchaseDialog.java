package mm.purchasesdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mm.purchasesdk.core.ResultDispatcher;
import mm.purchasesdk.core.StatusCodes;
import mm.purchasesdk.core.data.AuthResult;
import mm.purchasesdk.core.data.OrderInfo;
import mm.purchasesdk.core.util.Logger;

/**
 * The purchase dialog, built in code: the order's confirmation with its pay button, or, for
 * code 240, the captcha and the pay password (typed on the PasswordKeyboard) with a submit button.
 */
public final class PurchaseDialog extends Dialog {
    final Context mContext;
    final OrderInfo orderInfo;
    final UiManager payRequester;
    final ResultDispatcher payParams;
    final Handler handler;
    int payType = 0;
    final AuthResult captchaProvider;
    Bitmap captchaBitmap;
    ImageView captchaImageView;
    View loadingView;
    View captchaErrorView;
    EditText captchaInput;
    EditText passwordInput;
    EditText accountInput;
    Drawable focusedBackground = new ColorDrawable(0xFFFFF3C4);
    Drawable normalBackground = new ColorDrawable(Color.WHITE);
    PasswordKeyboard keyboard;

    PurchaseDialog(Context context, int code, Object title, UiManager payRequester, ResultDispatcher payParams,
            Handler uiHandler, Handler handler, OrderInfo orderInfo, AuthResult captchaProvider) {
        super(context);
        this.mContext = context;
        this.payRequester = payRequester;
        this.payParams = payParams;
        this.handler = handler;
        this.orderInfo = orderInfo;
        this.captchaProvider = captchaProvider;
        if (title != null)
            setTitle(title.toString());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        TextView message = new TextView(context);
        message.setText("计费代码：" + orderInfo.getPaycode() + (code == 0 ? "" : "\n" + StatusCodes.getReason(code)));
        root.addView(message);
        final Button button = new Button(context);
        if (code != 240) {
            button.setText("确认支付");
            button.setOnClickListener(new PayClickListener(this));
        } else {
            FrameLayout captcha = new FrameLayout(context);
            loadingView = new ProgressBar(context);
            TextView error = new TextView(context);
            error.setText("验证码加载失败");
            captchaErrorView = error;
            captchaImageView = new ImageView(context);
            captchaErrorView.setVisibility(View.GONE);
            captchaImageView.setVisibility(View.GONE);
            captcha.addView(loadingView);
            captcha.addView(captchaErrorView);
            captcha.addView(captchaImageView);
            root.addView(captcha);

            InputFocusListener focusListener = new InputFocusListener(this);
            captchaInput = input(context, 0, "验证码", focusListener);
            passwordInput = input(context, 1, "支付密码", focusListener);
            passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            passwordInput.setShowSoftInputOnFocus(false);
            root.addView(captchaInput);
            root.addView(passwordInput);
            keyboard = new PasswordKeyboard(context, button, !UiManager.isLandscape);
            passwordInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            keyboard.show(passwordInput);
                            button.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.error("PurchaseDialog", "keyboard: " + e);
                        }
                    }
                    return false;
                }
            });
            button.setText("提交");
            button.setOnClickListener(new SubmitClickListener(this));
            uiHandler.post(new CaptchaUpdater(this));
        }
        root.addView(button);
        setContentView(root);
    }

    private EditText input(Context context, int id, String hint, InputFocusListener focusListener) {
        EditText input = new EditText(context);
        input.setId(id);
        input.setHint(hint);
        input.setBackgroundDrawable(normalBackground);
        input.setOnFocusChangeListener(focusListener);
        return input;
    }

    String getCheckAnswer() {
        return captchaInput.getText().toString();
    }

    String getPassword() {
        return passwordInput.getText().toString();
    }

    /** The password as typed on the random keyboard. */
    String getRandomPassword() {
        return getPassword();
    }
}
