/*
 * Styles a line of typed text. Picking a font, changing either radio group or editing the text
 * each runs updatePreview, which sets the chosen typeface and rebuilds the styled text. styled()
 * serves both the preview and the final render, and uses each group's checked position as an index
 * into SHADOWS or GRADIENTS. Done trims the text first, so whitespace-only input sets no result
 * and leaves the default RESULT_CANCELED. Otherwise render() draws the text into a padded bitmap,
 * stores it statically for the caller and sets RESULT_OK.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;

/**
 * Text with a font, a shadow and a gradient; Done renders it into finalBitmapText and returns
 * RESULT_OK, or returns nothing when the text is empty.
 */
public class Act_TextEffect extends AppCompatActivity {
    /**
     * Static so the caller can read it after this activity finishes. It keeps its previous value
     * when Done is pressed with blank text.
     */
    public static Bitmap finalBitmapText;

    /**
     * Asset paths loaded in this order into fonts. The font list's click position indexes that
     * list directly, so the two orders must match.
     */
    private static final String[] FONTS = {"cartoonfonts/DejaVuSans-Bold.ttf", "cartoonfonts/DejaVuSerif.ttf", "cartoonfonts/DejaVuSansMono.ttf"};
    /** Shadow colours in the order of the shadow choices; the first is no shadow. */
    private static final int[] SHADOWS = {Color.TRANSPARENT, Color.BLACK, Color.RED, Color.BLUE};
    /** Gradients in the order of the gradient choices; the first is the plain text colour. */
    private static final int[][] GRADIENTS = {null, {Color.RED, Color.YELLOW}, {Color.BLUE, Color.GREEN}, {Color.MAGENTA, Color.CYAN}};

    private final ArrayList<Typeface> fonts = new ArrayList<>();
    private Typeface typeface;
    private EditText input;
    private TextView preview;
    private RadioGroup shadowGroup, gradientGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_activity_text_effect);
        input = findViewById(R.id.cartoon_text_input);
        preview = findViewById(R.id.cartoon_text_preview);
        shadowGroup = findViewById(R.id.cartoon_shadow_group);
        gradientGroup = findViewById(R.id.cartoon_gradient_group);
        for (String font : FONTS) {
            fonts.add(Typeface.createFromAsset(getAssets(), font));
        }
        // The first font is used until a list item is tapped.
        typeface = fonts.get(0);

        ListView fontList = findViewById(R.id.cartoon_font_list);
        fontList.setAdapter(new FontList_Adapter(this, fonts, getString(R.string.cartoon_font_sample)));
        fontList.setOnItemClickListener((parent, view, position, id) -> {
            typeface = fonts.get(position);
            updatePreview();
        });
        shadowGroup.setOnCheckedChangeListener((group, checkedId) -> updatePreview());
        gradientGroup.setOnCheckedChangeListener((group, checkedId) -> updatePreview());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreview();
            }
        });

        findViewById(R.id.cartoon_text_done).setOnClickListener(v -> {
            // trim() makes whitespace-only text count as empty.
            if (input.getText().toString().trim().length() > 0) {
                finalBitmapText = render();
                setResult(RESULT_OK);
            }
            finish();
        });
    }

    private static int choice(RadioGroup group) {
        // Gives the checked button's index among the group's children, so the buttons must be
        // direct children in choice order. Nothing checked gives id -1, findViewById returns null,
        // and indexOfChild returns -1. Example: the third button gives 2, which means a red
        // shadow.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    /** The typed text with the chosen shadow and gradient spans, for text drawn with paint. */
    private CharSequence styled(TextPaint paint) {
        String text = input.getText().toString();
        SpannableString styled = new SpannableString(text);
        float unit = getResources().getDisplayMetrics().widthPixels / 1080f;
        int shadow = choice(shadowGroup);
        // Both 0 (the first choice) and -1 (nothing checked) skip the span.
        if (shadow > 0) {
            // The three size arguments scale with screen width against 1080 pixels, and the span
            // covers the whole text.
            styled.setSpan(new CustomShadowSpan(8 * unit, 4 * unit, 4 * unit, SHADOWS[shadow]), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int gradient = choice(gradientGroup);
        if (gradient > 0) {
            // The gradient runs from x 0 to the text's width under this paint, so the first colour
            // sits at the start and the last at the end; CLAMP holds the end colours beyond that.
            // The width depends on the paint, so the preview and the render each build their own
            // shader.
            Shader shader = new LinearGradient(0, 0, Layout.getDesiredWidth(text, paint), 0, GRADIENTS[gradient], null, Shader.TileMode.CLAMP);
            styled.setSpan(new CustomShaderSpan(shader), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return styled;
    }

    private void updatePreview() {
        // The typeface is set before styled() measures with preview.getPaint(), so the gradient
        // width matches the font just chosen.
        preview.setTypeface(typeface);
        preview.setText(styled(preview.getPaint()));
    }

    private Bitmap render() {
        float unit = getResources().getDisplayMetrics().widthPixels / 1080f;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // 120 pixels on a 1080-pixel-wide screen, scaled by the same unit.
        paint.setTextSize(120 * unit);
        paint.setColor(Color.WHITE);
        CharSequence text = styled(paint);
        // Layout width is the text's desired width, so the StaticLayout breaks lines only at
        // explicit newlines.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int pad = (int) Math.ceil(12 * unit);
        // Padding is added on both sides of each dimension, and the canvas is shifted by pad so
        // the text starts inside that margin. ARGB_8888 keeps the area outside the text
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * pad, layout.getHeight() + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(pad, pad);
        layout.draw(canvas);
        return bitmap;
    }
}
