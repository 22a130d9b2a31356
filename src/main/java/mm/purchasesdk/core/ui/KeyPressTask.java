package mm.purchasesdk.core.ui;

import android.view.KeyEvent;
import android.view.View;

/** Types a key of the PasswordKeyboard (a digit or delete) into the input it was shown for. */
final class KeyPressTask implements Runnable {
    final KeyClickListener listener;
    final int keyCode;

    KeyPressTask(KeyClickListener listener, int keyCode) {
        this.listener = listener;
        this.keyCode = keyCode;
    }

    @Override
    public final void run() {
        final View input = listener.keyboard.inputView;
        // Posted to the input, so the key events reach the view on the thread that owns it.
        input.post(new Runnable() {
            @Override
            public void run() {
                // A down then an up, as one real key stroke: the input edits its text once per key
                // code given.
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        });
    }
}
