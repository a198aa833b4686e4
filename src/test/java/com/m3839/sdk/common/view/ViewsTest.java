/*
 * Measures two custom views under Robolectric. LineSpaceExtraTextView must cover its whole text
 * with one LineSpaceSpan, so that its lines step by one and a half text sizes. MaxHeightView's
 * measured height must never pass its maxHeight attribute, whatever measure mode the parent uses.
 */
package com.m3839.sdk.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fun.raldatec.kmap.R;
import span.LineSpaceSpan;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void lineSpaceExtraTextViewSpacesLinesByTextSize() {
        LineSpaceExtraTextView view = new LineSpaceExtraTextView(context, null);
        view.setTextSize(20f);
        view.setLayoutParams(new ViewGroup.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setCustomText("第一行\n第二行");
        Spanned shown = (Spanned) view.getText();
        LineSpaceSpan span = shown.getSpans(0, shown.length(), LineSpaceSpan.class)[0];
        // The span runs from the first character to the last.
        assertEquals(shown.length(), shown.getSpanEnd(span) - shown.getSpanStart(span));
        view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int textSize = (int) view.getTextSize();
        // setTextSize is in sp, so the pixel size is read back. At 20 px, for example, the two
        // line bottoms lie 30 px apart.
        assertEquals(textSize * 3 / 2, view.getLayout().getLineBottom(1) - view.getLayout().getLineBottom(0));

        SpannableStringBuilder builder = new SpannableStringBuilder("自己的");
        view.setCustomText(builder);
        // The span is added to the caller's own builder, and only one is added.
        assertEquals(1, builder.getSpans(0, builder.length(), LineSpaceSpan.class).length);
        view.setCustomText(null);
        // Passing null keeps the text that was already shown.
        assertEquals("自己的", view.getText().toString());
    }

    @Test
    public void maxHeightViewCapsItsHeight() {
        float density = context.getResources().getDisplayMetrics().density;
        // The cap is 100dp in pixels, the same as the attribute below.
        int cap = Math.round(100 * density);
        MaxHeightView view = new MaxHeightView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100dp").build());
        View content = new View(context);
        content.setMinimumHeight(cap * 5);
        view.addView(content);
        for (int mode : new int[] {MeasureSpec.EXACTLY, MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED}) {
            // The parent offers three caps' worth in each mode, while the content asks for five,
            // yet the view measures at the cap every time.
            view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cap * 3, mode));
            assertEquals(cap, view.getMeasuredHeight());
        }
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        assertEquals("a scrolling parent offers no size", cap, view.getMeasuredHeight());
        // A smaller exact size than the cap is kept as it is, here half the cap.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cap / 2, MeasureSpec.EXACTLY));
        assertEquals(cap / 2, view.getMeasuredHeight());

        MaxHeightView plain = new MaxHeightView(context, Robolectric.buildAttributeSet().build());
        plain.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cap * 3, MeasureSpec.EXACTLY));
        // With no maxHeight attribute the cap falls back to 180dp.
        assertEquals(Math.round(180 * density), plain.getMeasuredHeight());
    }
}
