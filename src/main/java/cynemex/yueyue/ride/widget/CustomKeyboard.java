/*
 * Hosts a KeyboardView loaded from R.layout.symbols and routes its keys into an EditText supplied
 * through setListener, which also supplies the listener for the close and done keys. Digits are
 * inserted at the cursor, subject to a ten-position limit and a leading-zero rule.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cynemex.yueyue.ride.R;

public class CustomKeyboard extends LinearLayout {

    private OnPressedListener listener;
    private EditText mEd;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this);
        KeyboardView keyboardView = (KeyboardView) view.findViewById(R.id.keyboard);
        Keyboard k1 = new Keyboard(context, R.layout.symbols);
        keyboardView.setKeyboard(k1);
        // Turns off the enlarged key preview shown on each press.
        keyboardView.setPreviewEnabled(false);

        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    /**
     * Only onKey does anything; the swipe, text, press and release callbacks are ignored.
     */
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        // Dereferences mEd and listener, so setListener must be called before the first key press.
        // A digit is accepted at any cursor index up to 9; beyond that, only -2 and -3 are
        // handled. Other codes are cast to a char, so key code 53 inserts "5". When the field
        // holds just "0" with the cursor after it, another 0 is dropped, while a 5 deletes the 0,
        // re-reads the cursor and leaves "5".
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEd.getText();
            int start = mEd.getSelectionStart();

            if (start <= 9 || primaryCode == -2 || primaryCode == -3) {// 十位以后只收关闭、完成
                if (primaryCode == -2) {//x
                    listener.OnPressed(false);
                } else if (primaryCode == -3) {//完成
                    listener.OnPressed(true);
                } else {//数字
                    String str = Character.toString((char)primaryCode);
                    if (start == 1 && editable.toString().equals("0")) {//在第一位输入0的时候删除旧数据
                        if (str.equals("0")) {//输入的是0
                            return;
                        } else {//输入的不是0
                            editable.delete(start - 1, start);
                            start = mEd.getSelectionStart();
                        }
                    }
                    editable.insert(start, str);
                }
            }
        }
    };

    /**
     * Both references are kept and used by every later key press.
     */
    public void setListener(EditText mEd, OnPressedListener listener) {
        this.mEd = mEd;
        this.listener = listener;
    }

    /**
     * 1.x：false   2.完成：true
     */
    public interface OnPressedListener {
        void OnPressed(boolean which);
    }
}
