/*
 * Click handler shared by every key of PasswordKeyboard, dispatching on the Integer tag set when
 * the keys are built: 0 for digits, 1 for delete, 2 for hide.
 */
package mm.purchasesdk.core.ui;

import android.view.View;
import android.widget.Button;

final class KeyClickListener implements View.OnClickListener {

    final PasswordKeyboard keyboard;

    KeyClickListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == 0 || tag == 1) {
            String keyName = "";
            if (tag == 0) {
                Button b = (Button) view;
                keyName = String.valueOf(b.getText());
            } else {
                keyName = "delete";
            }

            // A digit's label maps to its code, e.g. "7" to KEYCODE_7, and delete maps to
            // KEYCODE_DEL; each press gets its own KeyPressTask on a new thread.
            int keyCode = this.keyboard.getKeyCode(keyName);

            KeyPressTask task = new KeyPressTask(this, keyCode);
            (new Thread(task)).start();
        } else if (tag == 2) {
            // Hide closes the popup, shows the anchor view again and scrolls the input back to its
            // origin.
            this.keyboard.popupWindow.dismiss();

            if (this.keyboard.anchorView != null) {
                this.keyboard.anchorView.setVisibility(View.VISIBLE);
            }
            this.keyboard.inputView.scrollTo(0, 0);
        }
    }
}
