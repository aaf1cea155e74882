// Stands in for the LabeledSwitch view of com.github.angads25:toggle: a rounded switch showing ON / OFF.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tapping does not flip this switch, unlike the library's LabeledSwitch, which toggles on touch;
 * only setOn changes the state here.
 */
public class LabeledSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isOn;
    private int colorOn = Color.parseColor("#FF4CAF50");
    private int colorOff = Color.parseColor("#FF9E9E9E");
    private int colorDisabled = Color.parseColor("#FFD6D6D6");

    /**
     * The XML attributes are ignored, unlike the library, which reads its styled attributes from
     * attrs.
     */
    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setColorDisabled(int colorDisabled) {
        this.colorDisabled = colorDisabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (72 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(!isEnabled() ? colorDisabled : isOn ? colorOn : colorOff);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
        float textX = isOn ? (getWidth() - 2 * radius) / 2f : (getWidth() + 2 * radius) / 2f;
        canvas.drawText(isOn ? "ON" : "OFF", textX, radius - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
