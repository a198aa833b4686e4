/*
 * TextView whose setCustomText puts one LineSpaceSpan, built from the current text size, over the
 * whole text and then shows it. A null argument is ignored, and text passed to setText directly
 * gets no span.
 */
package com.m3839.sdk.common.view.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import span.LineSpaceSpan;

@SuppressLint("AppCompatCustomView")
public class LineSpaceExtraTextView extends TextView {
    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence charSequence) {
        if(charSequence==null){
            return;
        }

        // Truncated to whole pixels and read at call time, so a later text size change does not
        // update this span.
        int textSize = (int) getTextSize();

        // A SpannableStringBuilder argument is changed in place, so the caller's builder keeps the
        // span. Any other text is first copied into a new builder.
        if (charSequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) charSequence;
            spannableStringBuilder.setSpan(new LineSpaceSpan(textSize), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableStringBuilder);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            spannableStringBuilder.setSpan(new LineSpaceSpan(textSize), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableStringBuilder);
        }
    }
}
