package span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Spaces every line it covers by the text size it was made with: each line is one and a half text
 * sizes tall, the extra half going below the glyphs, whatever padding the font brings.
 */
public class LineSpaceSpan implements LineHeightSpan {

    public final int textSize;

    public LineSpaceSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        fm.top = fm.ascent;
        fm.descent = fm.ascent + textSize * 3 / 2;
        fm.bottom = fm.descent;
    }
}
