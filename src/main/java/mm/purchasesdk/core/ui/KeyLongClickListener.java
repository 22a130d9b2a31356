/*
 * Long-press handler for the keyboard: only the delete key (tag 1) acts, sending KEYCODE_CLEAR
 * through a KeyLongPressTask on a new thread.
 */
package mm.purchasesdk.core.ui;

import android.view.View;

final class KeyLongClickListener implements View.OnLongClickListener {

    final PasswordKeyboard keyboard;

    KeyLongClickListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onLongClick(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == 1) {
            String keyName = "clear";

            int keyCode = this.keyboard.getKeyCode(keyName);
            KeyLongPressTask task = new KeyLongPressTask(this, keyCode);
            (new Thread(task)).start();
        }
        // Returning true consumes the long press, so the key's click handler does not also fire.
        return true;
    }
}
