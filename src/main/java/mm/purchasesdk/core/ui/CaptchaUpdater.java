/*
 * Runnable that pulls the current captcha image from the dialog's provider and switches the dialog
 * between showing that image and showing the error view, hiding the loading view either way; since
 * it changes views, it has to run on the UI thread.
 */
package mm.purchasesdk.core.ui;

import android.view.View;

final class CaptchaUpdater implements Runnable {
    final PurchaseDialog dialog;

    CaptchaUpdater(PurchaseDialog purchaseDialog) {
        this.dialog = purchaseDialog;
    }

    @Override
    public final void run() {
        this.dialog.captchaBitmap = this.dialog.captchaProvider.getCaptchaBitmap();
        if (this.dialog.captchaProvider != null &&
                this.dialog.captchaProvider.getCaptchaBitmap() != null) {
            this.dialog.captchaImageView.setImageBitmap(this.dialog.captchaBitmap);
            this.dialog.loadingView.setVisibility(View.GONE);
            this.dialog.captchaErrorView.setVisibility(View.GONE);
            this.dialog.captchaImageView.setVisibility(View.VISIBLE);
            return;
        }
        // With no bitmap, the error view takes the place of the image.
        this.dialog.loadingView.setVisibility(View.GONE);
        this.dialog.captchaErrorView.setVisibility(View.VISIBLE);
        this.dialog.captchaImageView.setVisibility(View.GONE);
    }
}
