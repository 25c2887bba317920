/*
 * Full-screen launch screen that waits 3000 ms and then hands off to
 * photoeditorpicsapp_MainActivity. It finishes itself after the hand-off, so the splash leaves the
 * back stack.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import photoeditor.picsappphoto.picsapp.R;

public class photoeditorpicsapp_SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_grey));
        // Hides the status bar for the splash only; the flag applies to this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photoeditorpicsapp_activity_splash);
        loadAds();
        // After 3000 ms the main screen starts, unless the user has backed out of the splash.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                startToMainActivity();
            }
        }, 3000);
    }

    public void startToMainActivity() {
        startActivity(new Intent(photoeditorpicsapp_SplashActivity.this, photoeditorpicsapp_MainActivity.class));
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    private void loadAds() {
    }
}
