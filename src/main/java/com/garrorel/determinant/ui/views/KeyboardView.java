package com.garrorel.determinant.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen keyboard for the matrix cells: rows of keys that pass their codes to the listener.
 * Digits send their character codes; backspace sends -1, clear -2, sign -3, decimal point -4 and
 * fraction bar -5. The keys never take focus, so it stays in the cell being typed into.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public interface OnCustomKeyboardKeyListener {
        void onKey(int keyCode);
    }

    private static final int KEYS_PER_ROW = 5;
    private static final String[] LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ".", "/", "+/-", "C", "<-"};
    private static final int[] CODES = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', -4, -5, -3, -2, -1};

    private OnCustomKeyboardKeyListener keyListener;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = null;
        for (int i = 0; i < LABELS.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(LABELS[i]);
            key.setTag(CODES[i]);
            key.setFocusable(false);
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setKeyListener(OnCustomKeyboardKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void onClick(View key) {
        if (keyListener != null)
            keyListener.onKey((Integer) key.getTag());
    }
}
