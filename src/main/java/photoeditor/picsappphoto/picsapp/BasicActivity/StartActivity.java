/*
 * Fullscreen screen with one Start button that opens the photo editor's splash activity, leaving
 * this screen underneath it.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_SplashActivity;

/**
 * Start screen: Start opens the editor's splash; back opens the exit screen.
 */
public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, photoeditorpicsapp_SplashActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, back never finishes this screen; it only opens the exit
        // screen on top, so leaving goes through that screen.
        startActivity(new Intent(StartActivity.this, Exit_Ads_Activity.class));
    }
}
