package util;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to whole pixels, so 1dp at density 2.75 gives 3.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
