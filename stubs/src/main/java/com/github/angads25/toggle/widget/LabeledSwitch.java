// Stand-in for com.github.angads25.toggle.widget.LabeledSwitch (com.github.angads25:toggle, not
// served by any registry): a pill-shaped on/off switch with a label. A tap flips it and tells the
// OnToggledListener.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {

    private int colorOn = Color.parseColor("#3F51B5");
    private int colorOff = Color.WHITE;
    private int colorBorder = colorOn;
    private int colorOnLabel = Color.WHITE;
    private int colorOffLabel = colorOn;
    private String labelOn = "ON";
    private String labelOff = "OFF";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledSwitch(Context context, AttributeSet attrs) {
        // The XML attributes are ignored in this stub, unlike the library, which reads the
        // switch's colours and labels from them; only the setters below change the look.
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean performClick() {
        // The state flips at once with no thumb slide, unlike the library's animated switch.
        setOn(!isOn);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, isOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec), resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2, border = h / 16;
        paint.setColor(colorBorder);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(isOn ? colorOn : colorOff);
        canvas.drawRoundRect(border, border, w - border, h - border, r - border, r - border, paint);
        // The thumb sits right when on, left when off; the label fills the rest.
        paint.setColor(isOn ? colorOff : colorOn);
        canvas.drawCircle(isOn ? w - r : r, r, r - 3 * border, paint);
        paint.setColor(isOn ? colorOnLabel : colorOffLabel);
        paint.setTextSize(h * 0.4f);
        canvas.drawText(isOn ? labelOn : labelOff, isOn ? (w - h) / 2 : (w + h) / 2, r - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public void setColorOn(int colorOn) {
        this.colorOn = colorOn;
        invalidate();
    }

    public void setColorOff(int colorOff) {
        this.colorOff = colorOff;
        invalidate();
    }

    public void setColorBorder(int colorBorder) {
        this.colorBorder = colorBorder;
        invalidate();
    }

    public void setColorOnLabel(int colorOnLabel) {
        this.colorOnLabel = colorOnLabel;
        invalidate();
    }

    public void setColorOffLabel(int colorOffLabel) {
        this.colorOffLabel = colorOffLabel;
        invalidate();
    }

    public void setLabelOn(String labelOn) {
        this.labelOn = labelOn;
        invalidate();
    }

    public void setLabelOff(String labelOff) {
        this.labelOff = labelOff;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }
}
