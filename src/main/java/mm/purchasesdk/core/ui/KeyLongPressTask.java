package mm.purchasesdk.core.ui;

import android.widget.TextView;

/** A long press on delete (key code CLEAR): clears the input the PasswordKeyboard was shown for. */
final class KeyLongPressTask implements Runnable {
    final KeyLongClickListener listener;

    KeyLongPressTask(KeyLongClickListener listener, int keyCode) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final TextView input = (TextView) listener.keyboard.inputView;
        // The clearing is posted to the input, so setText runs on the thread that owns the view.
        input.post(new Runnable() {
            @Override
            public void run() {
                input.setText("");
            }
        });
    }
}
