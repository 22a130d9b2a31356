/*
 * Highlights whichever of the dialog's three text fields had a focus change: the field matching
 * the view id gets the focused background and the other two get the normal one. Every branch
 * null-checks each field, so a dialog that builds only some of the inputs still works.
 */
package mm.purchasesdk.core.ui;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final PurchaseDialog dialog;

    InputFocusListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            // Id 1: only the password field is drawn as focused.
            case 1:
                if (this.dialog.passwordInput != null) {
                    this.dialog.passwordInput.setBackgroundDrawable(this.dialog.focusedBackground);
                }
                if (this.dialog.captchaInput != null) {
                    this.dialog.captchaInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                if (this.dialog.accountInput != null) {
                    this.dialog.accountInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                return;
            // Id 0: only the captcha field is drawn as focused.
            case 0:
                if (this.dialog.passwordInput != null) {
                    this.dialog.passwordInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                if (this.dialog.captchaInput != null) {
                    this.dialog.captchaInput.setBackgroundDrawable(this.dialog.focusedBackground);
                }
                if (this.dialog.accountInput != null) {
                    this.dialog.accountInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                return;
            // Id 2: only the account field is drawn as focused.
            case 2:
                if (this.dialog.accountInput != null) {
                    this.dialog.accountInput.setBackgroundDrawable(this.dialog.focusedBackground);
                }
                if (this.dialog.captchaInput != null) {
                    this.dialog.captchaInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                if (this.dialog.passwordInput != null) {
                    this.dialog.passwordInput.setBackgroundDrawable(this.dialog.normalBackground);
                }
                return;
        }
    }
}
