/*
 * Click handler for the submit button. It checks the captcha and password inputs and stops if the
 * activity is finishing. It then shows progress and posts a message to the dialog's handler
 * carrying the answers and the captcha provider's session data. Failed checks show a toast and
 * send nothing.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import mm.purchasesdk.core.util.EventTracker;
import mm.purchasesdk.core.util.Logger;

final class SubmitClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    SubmitClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.captchaProvider.needInput()) {
            // The trimmed text is written back into the field, so " ab " becomes "ab" and input
            // made only of spaces counts as empty.
            String captchaString = this.dialog.captchaInput.getText().toString();
            this.dialog.captchaInput.setText(captchaString.trim());
            if (this.dialog.captchaInput != null
                    && this.dialog.captchaInput.getText().toString().length() == 0) {
                Toast.makeText(this.dialog.mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A password is required only when the provider asks for one and the field exists and is
        // on screen.
        if (this.dialog.captchaProvider.needPassword() && this.dialog.passwordInput != null
                && this.dialog.passwordInput.isShown() && this.dialog.passwordInput.getText().toString().length() == 0) {
            Toast.makeText(this.dialog.mContext, "请输入支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String dyMark = this.dialog.orderInfo.getDyMark();
        if (dyMark == null) {
            dyMark = "";
        }
        // mContext must be an Activity here or the cast throws. A finishing activity gets no
        // progress indicator and no message, and a missing dyMark above is sent as an empty
        // string.
        if (((Activity) this.dialog.mContext).isFinishing()) {
            Logger.error("PurchaseDialog", "Activity is finished!");
            return;
        }
        EventTracker.track("3");
        this.dialog.payRequester.showProgress(this.dialog.mContext);
        Bundle bundle = new Bundle();
        bundle.putString("dyMark", dyMark);
        bundle.putString("CheckAnswer", this.dialog.getCheckAnswer());
        bundle.putString("CheckId", this.dialog.captchaProvider.getCheckId());
        bundle.putString("Password", this.dialog.getPassword());
        bundle.putString("SessionId", this.dialog.captchaProvider.getSessionId());
        bundle.putInt("OrderCount", this.dialog.captchaProvider.getOrderCount());
        bundle.putBoolean("multiSubs", this.dialog.captchaProvider.isMultiSubs());
        bundle.putBoolean("NeedPasswd", this.dialog.captchaProvider.needPassword());
        bundle.putBoolean("NeedInput", this.dialog.captchaProvider.needInput());
        bundle.putString("RandomPwd", this.dialog.getRandomPassword());
        // The handler receives payParams as obj together with every input in the bundle, so it
        // gets everything it needs in one message.
        Message message = this.dialog.handler.obtainMessage();
        message.what = 2;
        message.obj = this.dialog.payParams;
        message.arg1 = 1;
        message.setData(bundle);
        message.sendToTarget();
    }
}
