package res;

import fun.raldatec.kmap.R;

/**
 * Layouts that views inflate by id.
 */
public class LayoutIds {
    public static final int DIGIT_KEYBOARD = R.layout.hykb_digit_keyboard;
}
