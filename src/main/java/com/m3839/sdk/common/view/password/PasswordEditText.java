/*
 * Numeric EditText that draws its own digit slots instead of calling EditText's onDraw. Slots are
 * drawn as underlines in displayMode 1, the default, or as a bordered box split by dividers, with
 * a filled dot for each entered character. The constructor sets defaults, converts the sizes from
 * dp to pixels, and then copies them into the paints once. Each draw recomputes the slot width
 * from the view width and reports the trimmed text to the listener as full or incomplete.
 * onDigitInput and onDeleteKey let a keypad edit the text within the digitCount limit.
 */
package com.m3839.sdk.common.view.password;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class PasswordEditText extends EditText {

    public static final int TEXT_COLOR = Color.parseColor("#333333");
    public static final int BORDER_COLOR = Color.parseColor("#d1d2d6");
    public static final int UNDERLINE_COLOR = Color.parseColor("#e5e5e5");

    /**
     * Recomputed on each draw as itemWidth minus 16 border widths.
     */
    public int lineLength;          // 下划线长度
    public int itemWidth;           // 一个item的宽度

    public int borderWidth;         // 边框宽度
    public int borderColor;         // 边框颜色
    public int cornerRadius;        // 圆角半径,为0代表直角
    public int dividerWidth;        // 分割线宽度
    public int dividerColor;        // 分割线颜色
    public int dotColor;            // 密码点颜色
    public int digitCount;          // password 位数
    public int radius;              // 密码点的半径
    public int displayMode;         // 显示模式, 分为下划线和边框, 1-下划线模式 其他-边框模式
    public int underlineColor;      // 下划线的颜色
    public int underlineWidth;      // 下划线宽度

    public Paint borderPaint;
    public Paint dividerPaint;
    public Paint dotPaint;
    public Paint underlinePaint;

    public OnPasswordFullListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init default value
        borderColor = BORDER_COLOR;
        dotColor = TEXT_COLOR;
        // radius and the widths below are in dp here; convertDimens turns them into pixels.
        digitCount = 4;
        radius = 4;
        borderWidth = 1;
        cornerRadius = 0;
        dividerColor = borderColor;
        dividerWidth = 1;
        underlineWidth = 2;
        underlineColor = UNDERLINE_COLOR;
        displayMode = 1;

        // Must run before initPaints, which copies the pixel widths into the stroke widths.
        // Colours need no conversion.
        convertDimens(context, attrs);
        initPaints();
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * At density 2.0, 1dp gives 2px. The cast truncates, so 1dp at density 1.5 gives 1px.
     */
    public final int dpToPx(int dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
    public final void drawBorder(Canvas canvas) {
        // Inset by borderWidth on every side, so the stroke, which is centred on the edge, stays
        // inside the view.
        RectF rectF = new RectF(borderWidth,
                borderWidth,
                getWidth() - borderWidth,
                getHeight() - borderWidth);
        if (cornerRadius == 0) {
            canvas.drawRect(rectF, borderPaint);
        } else {
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        }
    }

    public final void drawDividers(Canvas canvas) {
        for (int i = 0; i < digitCount - 1; i++) {
            // With borderWidth 2, itemWidth 50 and dividerWidth 2, the dividers fall at x = 52 and
            // x = 104.
            int start = borderWidth + (i + 1) * itemWidth + i * dividerWidth;
            canvas.drawLine(start, borderWidth, start, getHeight() - borderWidth, dividerPaint);
        }
    }

    public final void drawDots(Canvas canvas) {
        // Counts the trimmed text, so leading or trailing spaces get no dot.
        int length = getText().toString().trim().length();
        if (displayMode == 1) {
            // 下划线模式下位置
            for (int i = 0; i < length; i++) {
                // Centres the dot over underline i, which starts at borderWidth*8 + i*itemWidth as
                // in drawUnderlines. lineLength/2 is integer division.
                float x = borderWidth * 8 + i * itemWidth + (lineLength / 2);
                // Integer division, so an odd height puts the dot half a pixel high.
                float y = getHeight() / 2;
                canvas.drawCircle(x, y, radius, dotPaint);
            }
        } else {
            for (int i = 0; i < length; i++) {
                // Centres the dot in slot i, after i slots and i dividers.
                float x = borderWidth + i * (itemWidth + dividerWidth) + itemWidth / 2;
                float y = getHeight() / 2;
                canvas.drawCircle(x, y, radius, dotPaint);
            }
        }
    }

    public final void drawUnderlines(Canvas canvas) {
        for (int i = 0; i < digitCount; i++) {
            // draw underlines
            int startX = borderWidth * 8 + i * itemWidth;
            // The underline is drawn one border width above the bottom edge.
            int startY = getHeight() - borderWidth;
            int stopX = startX + lineLength;
            int stopY = getHeight() - borderWidth;
            canvas.drawLine(startX, startY, stopX, stopY, underlinePaint);
        }
    }

    public final void convertDimens(Context context, AttributeSet attrs) {
        radius = dpToPx(radius);
        dividerWidth = dpToPx(dividerWidth);
        borderWidth = dpToPx(borderWidth);
        underlineWidth = dpToPx(underlineWidth);
    }

    public final void initPaints() {
        // border
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);

        // divider
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setDither(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);

        // dot
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        // underline paint
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setDither(true);
        underlinePaint.setColor(underlineColor);
        underlinePaint.setStrokeWidth(underlineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With width 400, borderWidth 2, dividerWidth 2 and digitCount 4: (400-4-6)/4 = 97 by
        // integer division, and lineLength = 97-32 = 65.
        itemWidth = (getWidth() - borderWidth * 2 - dividerWidth * (digitCount - 1)) / digitCount;
        lineLength = itemWidth - borderWidth * 16;

        // 根据模式确定边框、下划线、分割线布局样式
        if (displayMode == 1) {

            drawUnderlines(canvas);

        } else {

            // draw border
            drawBorder(canvas);

            // draw dividers
            drawDividers(canvas);

        }

        // draw dots
        drawDots(canvas);

        // This runs on every draw, so the listener can receive the same password several times.
        if (listener != null) {
            String password = getText().toString().trim();

            // 回调密码长度是否足够
            if (password.length() >= digitCount) {
                listener.onPasswordFull(password);  //密码位数足够
            } else {
                listener.onPasswordIncomplete(password);
            }
        }
    }

    /**
     * Appends a digit from the keypad while fewer than digitCount are in.
     */
    public void onDigitInput(String digit) {
        // Compares the untrimmed length, unlike the trimmed length used for drawing and the
        // callbacks.
        if (getText().length() < digitCount) {
            append(digit);
        }
    }

    /**
     * Drops the last digit, if any.
     */
    public void onDeleteKey() {
        int length = getText().length();
        if (length > 0) {
            // Removes the last character from the Editable in place; empty text is left untouched.
            getText().delete(length - 1, length);
        }
    }

    public void setOnPasswordFullListener(OnPasswordFullListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordFullListener {
        void onPasswordIncomplete(String password);

        void onPasswordFull(String password); // 密码位数足够，返回密码

    }
}
