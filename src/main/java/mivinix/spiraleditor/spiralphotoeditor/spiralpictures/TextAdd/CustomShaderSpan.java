/*
 * Fills the text a span covers with one Shader instead of the paint's flat color.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * UpdateAppearance marks this as a span that changes only how text is drawn.
 */
public class CustomShaderSpan extends CharacterStyle implements UpdateAppearance
{
    Shader shader = null;
    public CustomShaderSpan(Shader shader)
    {
        super();
        this.shader = shader;
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        tp.setShader(this.shader);
    }
}
