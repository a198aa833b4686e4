package res;

import fun.raldatec.kmap.R;

/**
 * Attribute sets that views read from their XML.
 */
public class StyleableIds {
    public static final int[] MAX_HEIGHT_VIEW = R.styleable.MaxHeightView;
    public static final int MAX_HEIGHT_VIEW_MAX_HEIGHT = R.styleable.MaxHeightView_maxHeight;
}
