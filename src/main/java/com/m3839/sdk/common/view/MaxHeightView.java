/*
 * Caps the height of a ScrollView. The cap is read from layout attributes when the view is built,
 * and falls back to 180dp when it is missing or not positive. onMeasure then rewrites the parent's
 * height spec so that ScrollView measures against a height no larger than the cap.
 */
package com.m3839.sdk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import util.DensityUtil;

import res.StyleableIds;

public class MaxHeightView extends ScrollView {

    /**
     * Cap in pixels. It stays 0 until applyAttributes replaces it, and every height spec is
     * clamped to it.
     */
    public float maxHeight = 0.0F;

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A missing attribute yields 0, which the fallback below then replaces.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.MAX_HEIGHT_VIEW, 0, 0);
            maxHeight = ta.getDimensionPixelSize(StyleableIds.MAX_HEIGHT_VIEW_MAX_HEIGHT, 0);
            ta.recycle();
        }
        // fall back to a default of 180dp
        if (maxHeight <= 0.0F) {
            maxHeight = DensityUtil.dpToPx(context, 180.0F);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = heightSize;
        if (heightMode == MeasureSpec.EXACTLY) {
            specSize = heightSize;
            // An EXACTLY 500px offer with a 360px cap becomes EXACTLY 360px, so the view takes the
            // smaller fixed size.
            if (heightSize > maxHeight) {
                // The cast drops any fraction of the pixel value.
                specSize = (int) maxHeight;
            }
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            specSize = heightSize;
            if (heightSize > maxHeight) {
                specSize = (int) maxHeight;
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // A ScrollView ignores the size of an UNSPECIFIED offer, so the cap bounds it.
            specSize = (int) maxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        // Otherwise the parent's mode is kept, so AT_MOST 600px with maxHeight 360px becomes
        // AT_MOST 360px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(specSize, heightMode));
    }
}
