/*
 * Base activity offering makeFullScreen, which sets the fullscreen window flag; subclasses have to
 * call it themselves.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_base;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class photoeditorpicsapp_BaseActivity extends AppCompatActivity {
    public void makeFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
