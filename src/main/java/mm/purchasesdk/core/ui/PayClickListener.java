/*
 * Click handler that records the order with SdkInitializer and then starts payment through the
 * dialog's pay requester, passing the dialog's context, handler, parameters, pay type, order and
 * captcha provider. The dialog is dismissed only after pay() returns.
 */
package mm.purchasesdk.core.ui;

import android.view.View;

import mm.purchasesdk.core.init.SdkInitializer;

final class PayClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    PayClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SdkInitializer.trackOrder(this.dialog.mContext, this.dialog.orderInfo, SdkInitializer.ORDER_ACTION);
        this.dialog.payRequester.pay(this.dialog.mContext, 0,
                this.dialog.payParams,
                this.dialog.handler,
                this.dialog.payType,
                this.dialog.orderInfo,
                this.dialog.captchaProvider);
        this.dialog.dismiss();
    }
}
