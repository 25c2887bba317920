/*
 * Draws a shadow behind the text a span covers, using a blur radius, an x and y offset and a
 * shadow color.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class CustomShadowSpan extends CharacterStyle
{
    public float Radius;
    public float Dx;
    public float Dy;
    public int color;

    public CustomShadowSpan(float radius, float dx, float dy, int color)
    {
        super();

        this.Radius = radius;
        this.Dx = dx;
        this.Dy = dy;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // A radius of zero removes the paint's shadow layer, so the span then draws no shadow.
        ds.setShadowLayer(this.Radius, this.Dx, this.Dy, this.color);
    }
}
