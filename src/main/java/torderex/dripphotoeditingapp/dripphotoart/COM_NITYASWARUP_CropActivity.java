/*
 * Crop screen that loads the image chosen on the main screen into a CropImageView and offers a
 * horizontal list of aspect-ratio buttons. seteffect maps a button position to the crop
 * constraints, using ratioString for the width and height. Done stores the cropped bitmap in a
 * static field of COM_NITYASWARUP_Utl and opens the drip editor, while back returns to the main
 * activity.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class COM_NITYASWARUP_CropActivity extends Activity {
    ImageView backy1;
    COM_NITYASWARUP_EffectAdapter ratioAdapter;
    CropImageView img;
    ImageView btncrop;
    RecyclerView rv_ratio;
    RecyclerView.LayoutManager lm, lm2;
    String[] str_press,str_unpress;
    /**
     * Nineteen "width,,height" pairs indexed by the position given to seteffect; entry 0 is never
     * parsed, because position 0 means free cropping.
     */
    String[] ratioString = new String[]{"0,,0", "1,,2", "16,,9", "3,,2", "3,,4", "4,,3", "5,,4", "9,,16", "840,,1197", "840,,1197", "16,,9", "1600,,617", "1600,,534", "1,,1", "4,,5", "800,,1200", "1600,,838", "1600,,838",
            "9,,16"};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_nityaswarup_activity_crop);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        img = findViewById(R.id.img1);
        btncrop=findViewById(R.id.done);
        backy1=findViewById(R.id.back);
        rv_ratio=findViewById(R.id.rv_ratio);
        // Loads asynchronously from the URI stored statically by the main activity, so that field
        // must be set before this screen opens.
        img.setImageUriAsync(COM_NITYASWARUP_MainActivity.mySelectedUri);
        try {
            // If listing fails, both arrays stay null and are still passed to the adapter.
            str_press = getAssets().list("crop_press");
            str_unpress = getAssets().list("crop_unpress");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The unpressed icon names are passed before the pressed ones.
        ratioAdapter = new COM_NITYASWARUP_EffectAdapter(this, str_unpress,str_press);
        rv_ratio.setAdapter(ratioAdapter);
        lm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_ratio.setLayoutManager(lm2);
        backy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btncrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropped bitmap is passed on through a static field; this activity is not
                // finished, so it remains on the back stack.
                COM_NITYASWARUP_Utl.CropBit = img.getCroppedImage();
                startActivity(new Intent(COM_NITYASWARUP_CropActivity.this, COM_NITYASWARUP_DripActivity.class));
       }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the main activity is then started explicitly rather than
        // relying on the back stack.
        super.onBackPressed();
        startActivity(new Intent(COM_NITYASWARUP_CropActivity.this, COM_NITYASWARUP_MainActivity.class));
        finish();
    }

    /**
     * i must lie in 0 to 18, the index range of ratioString, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public void seteffect(int i) {
        if (i == 0) {
            // Position 0 unlocks the crop window and drops any previous ratio, so the user can
            // drag it freely.
            img.setFixedAspectRatio(false);
            img.clearAspectRatio();
        } else {
            img.setFixedAspectRatio(true);
            // For example, i = 2 reads "16,,9", which splits into ["16", "9"] and locks the window
            // to 16:9; i = 13 gives 1:1.
            String[] split = ratioString[i].split(",,");
            img.setAspectRatio(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
    }
}
