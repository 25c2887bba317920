/*
 * Shows the no-internet layout with one Retry button, which starts SplashActivity again and
 * finishes this screen.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.picsappphoto.picsapp.R;

/**
 * Shown when the ad configuration cannot be fetched; Retry starts the launch over.
 */
public class NoInternetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_no_internet);

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoInternetActivity.this, SplashActivity.class));
                // Finishing keeps this screen off the back stack, so back from the splash does not
                // return here and repeated retries do not stack copies.
                finish();
            }
        });
    }
}
