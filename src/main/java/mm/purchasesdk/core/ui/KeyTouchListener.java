package mm.purchasesdk.core.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/** Gives a key its pressed background while touched; the tag tells the key: 0 digit, 1 delete, 2 hide. */
final class KeyTouchListener implements View.OnTouchListener {
    final PasswordKeyboard keyboard;

    KeyTouchListener(PasswordKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Moves and other actions leave the background as it is.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
            return false;
        // Both up and cancel bring back the normal background.
        boolean pressed = action == MotionEvent.ACTION_DOWN;
        Drawable background;
        // The tag must be an Integer or the cast throws; any tag other than 0 and 1 gets the hide
        // key's backgrounds.
        switch ((Integer) view.getTag()) {
            case 0:
                background = pressed ? keyboard.buttonPressBackground : keyboard.buttonBackground;
                break;
            case 1:
                background = pressed ? keyboard.deletePressBackground : keyboard.deleteBackground;
                break;
            default:
                background = pressed ? keyboard.hidePressBackground : keyboard.hideBackground;
        }
        view.setBackgroundDrawable(background);
        // false leaves the touch to the key's click and long-click listeners.
        return false;
    }
}
