/*
 * Numeric keypad that inflates its layout into itself and then routes every leaf view's clicks to
 * onClick. A TextView click sends its label as a digit. The exception is an empty label or "收起",
 * which hides the keyboard and reports a collapse instead. An ImageView click reports a delete.
 * handleKeyEvent maps hardware keys 0–9 and delete onto the same listener calls, and every
 * notification goes to one listener that may be null.
 */
package com.m3839.sdk.common.view.password;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.LayoutIds;

public class DigitKeyboard extends LinearLayout implements View.OnClickListener {

    public OnDigitKeyboardClickListener listener;

    public DigitKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutIds.DIGIT_KEYBOARD, this);
        setChildViewOnclick(this);
    }

    /**
     * Recurses through nested groups so that only non-group views get the listener. It must run
     * after inflate, because it sees only the children that already exist.
     */
    private void setChildViewOnclick(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildViewOnclick((ViewGroup) child);
            } else {
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A clicked view that is neither a TextView nor an ImageView is ignored.
        if (v instanceof TextView) {
            String num = ((TextView) v).getText().toString();

            // Returning here keeps the collapse label from ever reaching the listener as a digit.
            if (TextUtils.isEmpty(num) || "收起".equals(num)) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCollapse();
                }
                return;
            }

            if (listener != null) {
                listener.onDigitClick(num);//通知点击了数字按键
            }
        } else if (v instanceof ImageView) {
            if (listener != null) {
                listener.onDeleteClick();//通知点击了删除按键
            }
        }
    }

    /**
     * Hands a hardware digit or delete key to the listener as the on-screen key would, and tells
     * whether the key was one of those.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (listener != null) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives 7,
                // which is sent as "7".
                listener.onDigitClick(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            }
            // Returns true even without a listener, so the key still counts as handled.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (listener != null) {
                listener.onDeleteClick();
            }
            return true;
        }
        // Other keys return false so that the caller can pass them on.
        return false;
    }

    public void setOnDigitKeyboardClickListener(OnDigitKeyboardClickListener listener) {
        this.listener = listener;
    }

    //通知点击按键事件的借口回调
    public interface OnDigitKeyboardClickListener {
        void onCollapse();

        void onDigitClick(String num);

        void onDeleteClick();
    }
}
