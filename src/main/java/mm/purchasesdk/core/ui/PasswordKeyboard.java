/*
 * Digit keypad shown in a PopupWindow at the bottom of the window, used for password entry. The
 * constructor loads the keypad and key images, and show() builds the keypad once, choosing a
 * layout by screen orientation, then reuses that popup. Both layouts place the ten digits in a
 * random order each time they are built, together with a delete key and a hide key. Digits carry
 * tag 0, delete tag 1 and hide tag 2. KeyClickListener and KeyLongClickListener read these tags,
 * turn labels into key codes through getKeyCode, and use popupWindow, anchorView and inputView
 * when hiding.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class PasswordKeyboard {
    /**
     * Created on the first show() and kept, so its content is fixed from then on.
     */
    PopupWindow popupWindow;
    private Context mContext;
    /**
     * Made visible again when the hide key closes the popup.
     */
    View anchorView;
    private Drawable keyboardBackground;
    /**
     * Digit background for the portrait layout; the landscape layout makes its own drawables for
     * each key.
     */
    Drawable buttonBackground;
    Drawable deleteBackground;
    Drawable hideBackground;
    Drawable buttonPressBackground;
    Drawable hidePressBackground;
    Drawable deletePressBackground;

    /**
     * Overwritten by show() from the screen orientation, so the constructor's value only lasts
     * until the first show().
     */
    private Boolean useFullLayout = true;

    private View.OnTouchListener touchListener = new KeyTouchListener(this);
    private View.OnClickListener clickListener = new KeyClickListener(this);
    private View.OnLongClickListener longClickListener = new KeyLongClickListener(this);

    /**
     * The input the keypad was last shown for; the hide key scrolls it back to its origin.
     */
    View inputView;
    /**
     * Label-to-key-code table, filled on the first getKeyCode call.
     */
    HashMap keyCodeMap = null;

    public PasswordKeyboard(Context context, View anchorView, Boolean useFullLayout) {
        this.useFullLayout = useFullLayout;
        this.anchorView = anchorView;
        this.mContext = context;
        // Images load in a fixed order. The first one that cannot be read ends the loading and its
        // stack trace is printed. It and every drawable after it stay null, so those keys are
        // built with no background.
        try {
            if (keyboardBackground == null) {

                // The keypad background goes through UiManager.loadImage directly, while the
                // others use loadBitmap, which throws on its own when an image is missing.
                Bitmap bitmap = UiManager.loadImage(this.mContext, "mmiap/image/vertical/keyboard_bg.png");
                if (bitmap == null) {
                    throw new Exception("error!mmiap/image/vertical/keyboard_bg.png" +
                            "read failed!");
                }

                keyboardBackground = new BitmapDrawable(bitmap);
            }

            if (buttonBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button.png" +
                            "read failed!");
                }
                buttonBackground = new BitmapDrawable(bitmap);
            }
            if (deleteBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_delete.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button_delete.png" +
                            "read failed!");
                }
                deleteBackground = new BitmapDrawable(bitmap);
            }
            if (hideBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_hide.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button_hide.png" +
                            "read failed!");
                }
                hideBackground = new BitmapDrawable(bitmap);
            }
            if (buttonPressBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_press.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button_press.png" +
                            "read failed!");
                }
                buttonPressBackground = new BitmapDrawable(bitmap);
            }
            if (hidePressBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_hide_press.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button_hide_press.png" +
                            "read failed!");
                }
                hidePressBackground = new BitmapDrawable(bitmap);
            }
            if (deletePressBackground == null) {
                Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_delete_press.png");

                if (bitmap == null) {
                    throw new Exception("error!" +
                            "mmiap/image/vertical/keyboard_button_delete_press.png" +
                            "read failed!");
                }
                deletePressBackground = new BitmapDrawable(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // maps a key label to its Android key code, 0 if unknown
    int getKeyCode(String keyName) {
        // Built on first use and kept for the keyboard's lifetime. For example, "delete" gives
        // KEYCODE_DEL, while a label that is not in the table, such as the button text "删除", gives
        // 0.
        if (keyCodeMap == null) {
            keyCodeMap = new HashMap();
            keyCodeMap.put("0", KeyEvent.KEYCODE_0);
            keyCodeMap.put("1", KeyEvent.KEYCODE_1);
            keyCodeMap.put("2", KeyEvent.KEYCODE_2);
            keyCodeMap.put("3", KeyEvent.KEYCODE_3);
            keyCodeMap.put("4", KeyEvent.KEYCODE_4);
            keyCodeMap.put("5", KeyEvent.KEYCODE_5);
            keyCodeMap.put("6", KeyEvent.KEYCODE_6);
            keyCodeMap.put("7", KeyEvent.KEYCODE_7);
            keyCodeMap.put("8", KeyEvent.KEYCODE_8);
            keyCodeMap.put("9", KeyEvent.KEYCODE_9);
            keyCodeMap.put("back", KeyEvent.KEYCODE_BACK);
            keyCodeMap.put("clear", KeyEvent.KEYCODE_CLEAR);
            keyCodeMap.put("delete", KeyEvent.KEYCODE_DEL);
        }

        return (keyCodeMap.get(keyName) != null)
                ? (Integer) keyCodeMap.get(keyName) : 0;
    }

    /**
     * Wraps UiManager.loadImage so that a missing image becomes an exception naming the path
     * instead of a null bitmap.
     */
    private Bitmap loadBitmap(String path) throws Exception {
        Bitmap bitmap = UiManager.loadImage(this.mContext,
                path);
        if (bitmap == null) {
            throw new Exception("error," + path +
                    " is not exist!");
        }
        return bitmap;
    }

    /**
     * Portrait layout with three rows of equal height: 3 digits plus delete, then 4 digits, then 3
     * digits plus hide. Each key has width 0 and weight 1, so keys share their row's width
     * equally. The 5-pixel gaps come from right and bottom margins, and the last key of each row
     * has no right margin.
     */
    private View buildRandomLayout(Context context) {
        //root layout
        LinearLayout rootLayout = new LinearLayout(context);
        LayoutParams rootLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundDrawable(this.keyboardBackground);
        rootLayout.setPadding(5, 5, 5, 5);

        //buttons layout
        List<View> list = new LinkedList<View>();
        // Digits get tag 0, which makes KeyClickListener send the button's own text as the key
        // label.
        for (int i = 0; i < 10; i++) {
            Button b = new Button(context);

            b.setPadding(1, 1, 1, 1);
            b.setBackgroundDrawable(buttonBackground);
            b.setText(String.valueOf(i));
            b.setTextSize(25);
            b.setOnClickListener(clickListener);
            b.setOnTouchListener(touchListener);
            b.setTag(0);
            list.add(b);
        }
        Random rand = new Random();
        //first line
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutParams rowLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, 0, 1);
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < 3; i++) {
            // Drawing an index below 10 - i from a list that has already lost i buttons removes a
            // random remaining digit. Across all three loops each digit is placed exactly once: at
            // i = 0 there are 10 choices, and at i = 9 nextInt(1) takes the last button.
            View b = list.remove(rand.nextInt(10 - i));
            LayoutParams lp = new LayoutParams(
                    0, LayoutParams.FILL_PARENT, 1);
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
            b.setLayoutParams(lp);
            rowLayout.addView(b);
        }
        //delete button
        Button deleteButton = new Button(context);
        LayoutParams deleteButtonParams = new LayoutParams(
                0, LayoutParams.FILL_PARENT, 1);
        deleteButtonParams.bottomMargin = 5;
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteButton.setBackgroundDrawable(deleteBackground);
        deleteButton.setText("删除");
        // Tag 1 marks delete: a click sends KEYCODE_DEL, and a long press sends KEYCODE_CLEAR.
        deleteButton.setTag(1);
        deleteButton.setOnTouchListener(touchListener);
        deleteButton.setOnLongClickListener(longClickListener);
        deleteButton.setOnClickListener(clickListener);
        rowLayout.addView(deleteButton);
        rootLayout.addView(rowLayout);

        //second row
        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        rowLayout.setBackgroundColor(Color.TRANSPARENT);
        // i continues from 3 instead of restarting at 0, so the nextInt bound keeps matching the
        // list size, which is 7 at this point.
        for (int i = 3; i < 7; i++) {
            View b = list.remove(rand.nextInt(10 - i));
            LayoutParams lp = new LayoutParams(
                    0, LayoutParams.FILL_PARENT, 1);
            // The fourth key (i = 6) ends the row, so it gets no right margin.
            if (i != 6) {
                lp.rightMargin = 5;
            }
            lp.bottomMargin = 5;
            b.setLayoutParams(lp);
            rowLayout.addView(b);
        }
        rootLayout.addView(rowLayout);

        //third line
        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        rowLayout.setBackgroundColor(Color.TRANSPARENT);
        for (int i = 7; i < 10; i++) {
            View b = list.remove(rand.nextInt(10 - i));
            LayoutParams lp = new LayoutParams(
                    0, LayoutParams.FILL_PARENT, 1);
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
            b.setLayoutParams(lp);
            rowLayout.addView(b);
        }
        Button hideButton = new Button(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
        lp.bottomMargin = 5;
        hideButton.setLayoutParams(lp);
        hideButton.setBackgroundDrawable(hideBackground);
        hideButton.setText("隐藏");
        // Tag 2 marks hide, which closes the popup and sends no key code; it has no long-press
        // handler.
        hideButton.setTag(2);
        hideButton.setOnTouchListener(touchListener);
        hideButton.setOnClickListener(clickListener);
        rowLayout.addView(hideButton);
        rootLayout.addView(rowLayout);

        return rootLayout;
    }

    /**
     * Landscape layout with two rows of equal height: 5 digits plus delete, then 5 digits plus
     * hide, shuffled the same way as the portrait layout. If the key image cannot be loaded, it
     * throws, and the exception passes out through show().
     */
    private View buildFixedLayout(Context context) throws Exception {
        //root layout
        LinearLayout rootLayout = new LinearLayout(context);
        LayoutParams rootLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundDrawable(this.keyboardBackground);
        rootLayout.setPadding(5, 5, 5, 5);

        // All ten digits share this one bitmap, but each gets its own BitmapDrawable, so
        // buttonBackground is not used here.
        Bitmap buttonBitmap = loadBitmap(
                "mmiap/image/vertical/keyboard_button.png");

        //buttons layout
        List<View> list = new LinkedList<View>();
        for (int i = 0; i < 10; i++) {
            Button b = new Button(context);

            b.setPadding(1, 1, 1, 1);

            if (buttonBitmap != null) {
                b.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
            }
            b.setText(String.valueOf(i));
            b.setTextSize(25);
            b.setOnClickListener(clickListener);
            b.setOnTouchListener(touchListener);
            b.setTag(0);
            list.add(b);
        }
        Random rand = new Random();
        //first line
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutParams rowLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, 0, 1);
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setBackgroundColor(Color.TRANSPARENT);
        // i runs 0..4 here and 5..9 in the next loop, so 10 - i again equals the remaining list
        // size: 10 choices for the first key and 1 for the last.
        for (int i = 0; i < 5; i++) {
            View b = list.remove(rand.nextInt(10 - i));
            LayoutParams lp = new LayoutParams(
                    0, LayoutParams.FILL_PARENT, 1);
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
            b.setLayoutParams(lp);
            rowLayout.addView(b);
        }
        //delete button
        Button deleteButton = new Button(context);
        LayoutParams deleteButtonParams = new LayoutParams(
                0, LayoutParams.FILL_PARENT, 1);
        deleteButtonParams.bottomMargin = 5;
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteButton.setBackgroundDrawable(deleteBackground);
        deleteButton.setText("删除");
        deleteButton.setTag(1);
        deleteButton.setOnLongClickListener(longClickListener);
        deleteButton.setOnTouchListener(touchListener);
        deleteButton.setOnClickListener(clickListener);
        rowLayout.addView(deleteButton);
        rootLayout.addView(rowLayout);

        //second row
        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        rowLayout.setBackgroundColor(Color.TRANSPARENT);
        for (int i = 5; i < 10; i++) {
            View b = list.remove(rand.nextInt(10 - i));
            LayoutParams lp = new LayoutParams(
                    0, LayoutParams.FILL_PARENT, 1);
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
            b.setLayoutParams(lp);
            rowLayout.addView(b);
        }
        Button hideButton = new Button(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
        lp.bottomMargin = 5;
        hideButton.setLayoutParams(lp);
        hideButton.setBackgroundDrawable(hideBackground);
        hideButton.setText("隐藏");
        hideButton.setTag(2);
        hideButton.setOnTouchListener(touchListener);
        hideButton.setOnClickListener(clickListener);
        rowLayout.addView(hideButton);
        rootLayout.addView(rowLayout);


        return rootLayout;
    }

    public final void show(View editText) throws Exception {

        View layout;

        this.inputView = editText;

        // Overrides the constructor argument, so portrait (not isLandscape) selects
        // buildRandomLayout.
        this.useFullLayout = !UiManager.isLandscape;

        // The layout is built and shuffled only once per keyboard. Later calls, even after a
        // rotation, reuse the first popup and its key order.
        if (this.popupWindow == null) {
            if (this.useFullLayout) {
                layout = buildRandomLayout(this.mContext);
            } else {
                layout = buildFixedLayout(this.mContext);
            }

            // Spans the full width, with UiManager.popupHeight as its height.
            this.popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, UiManager.popupHeight);
        }
        // An open popup is left as it is. Otherwise the popup appears at the bottom of the window
        // that holds inputView.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(this.inputView, Gravity.BOTTOM, 0, 0);
        }
    }
}
