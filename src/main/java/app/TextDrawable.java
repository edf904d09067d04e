/*
 * Draws one text label centered on a filled rectangle. builder() returns an IBuilder; configure()
 * exposes the IConfigBuilder setters and endConfig() returns to IBuilder. buildRect then fixes the
 * shape, fill color and text, and the constructor copies these settings into two paints. On each
 * draw the superclass fills the shape, and the text is laid out from the current bounds.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public final class TextDrawable extends ShapeDrawable {
    private final int borderWidth;
    private final Paint borderPaint;
    private final int fontSize;
    private final int height;
    private final float radius;
    private final RectShape shape;
    private final String text;
    private final Paint textPaint;
    private final int width;

    /**
     * Every method returns this, so switching interfaces only changes which calls a caller sees. A
     * second buildRect on the same builder keeps the earlier config settings.
     */
    public static final class Builder implements IConfigBuilder, IBuilder {
        int color;
        public int textColor;
        String text;
        Typeface font;
        int width;
        int height;
        RectShape shape;
        int fontSize;
        boolean bold;

        /**
         * Width, height and font size start at -1, which draw treats as taking the size from the
         * bounds.
         */
        private Builder() {
            this.text = "";
            this.color = -7829368;
            this.textColor = -1;
            this.width = -1;
            this.height = -1;
            this.shape = new RectShape();
            this.font = Typeface.create("sans-serif-light", 0);
            this.fontSize = -1;
            this.bold = false;
        }

        @Override
        public final IConfigBuilder setWidth(int i) {
            this.width = i;
            return this;
        }

        @Override
        public final IConfigBuilder setHeight(int i) {
            this.height = i;
            return this;
        }

        @Override
        public final IConfigBuilder setDefaultFontSize() {
            this.fontSize = 39;
            return this;
        }

        @Override
        public final IConfigBuilder setBold() {
            this.bold = true;
            return this;
        }

        @Override
        public final IBuilder endConfig() {
            return this;
        }

        /**
         * The new drawable reads all of the builder's current settings at this moment.
         */
        @Override
        public final TextDrawable buildRect(String str, int i) {
            this.shape = new RectShape();
            this.color = i;
            this.text = str;
            return new TextDrawable(this);
        }

        @Override
        public final IConfigBuilder configure() {
            return this;
        }
    }

    public interface IBuilder {
        TextDrawable buildRect(String text, int color);

        IConfigBuilder configure();
    }

    public interface IConfigBuilder {
        IBuilder endConfig();

        IConfigBuilder setBold();

        IConfigBuilder setDefaultFontSize();

        IConfigBuilder setHeight(int i);

        IConfigBuilder setWidth(int i);
    }

    private TextDrawable(Builder builder) {
        super(builder.shape);
        this.shape = builder.shape;
        this.height = builder.height;
        this.width = builder.width;
        this.radius = 0.0f;
        this.text = builder.text;
        int color = builder.color;
        this.fontSize = builder.fontSize;
        this.textPaint = new Paint();
        this.textPaint.setColor(builder.textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(builder.bold);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(builder.font);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStrokeWidth(0.0f);
        this.borderWidth = 0;
        this.borderPaint = new Paint();
        // Each RGB channel of the fill is scaled by 0.9 and truncated, so red 200 becomes 180;
        // Color.rgb makes the result opaque.
        this.borderPaint.setColor(Color.rgb((int) (((float) Color.red(color)) * 0.9f), (int) (((float) Color.green(color)) * 0.9f), (int) (((float) Color.blue(color)) * 0.9f)));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(0.0f);
        getPaint().setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Translating makes the text coordinates relative to the top-left corner of the bounds,
        // and restoring to the saved count undoes that translation for any later drawing.
        int save = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        // Negative sizes mean "use the bounds"
        int width = this.width < 0 ? bounds.width() : this.width;
        int height = this.height < 0 ? bounds.height() : this.height;
        // Without an explicit font size, the text is half the smaller side, so bounds of 100 by 60
        // give a size of 30.
        int min = this.fontSize < 0 ? Math.min(width, height) / 2 : this.fontSize;
        this.textPaint.setTextSize((float) min);
        // Ascent is negative and descent positive, so subtracting their mean from the middle
        // height centers the glyphs vertically.
        canvas.drawText(this.text, (float) (width / 2), (float) (height / 2) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f), this.textPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Alpha and the color filter reach only the text paint, not the shape fill.
     */
    @Override
    public final void setAlpha(int i) {
        this.textPaint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * With no size set this returns -1, which Android reads as no intrinsic size.
     */
    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.height;
    }

    public static IBuilder builder() {
        return new Builder();
    }
}
