/*
 * Home screen that turns a gallery pick or a camera shot into a bitmap, stores it in the public
 * static bitmap_pic, and then starts CropActivity. Each button first checks its runtime
 * permissions. When any permission is missing, the button only requests them, so the user taps
 * again once they are granted. The camera path inserts an empty MediaStore row and lets the camera
 * app write into it. onActivityResult then reads the photo back from that row, so the row's URI is
 * kept in a field and saved across recreation. A navigation drawer offers rating, a store
 * developer page, the privacy link and sharing.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.BitmapUtils;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Acts as its own drawer item listener, registered in onCreate, so every drawer tap reaches
 * onNavigationItemSelected below.
 */
public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code sent with the CAMERA and INTERNET permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 102;
    /**
     * Request code for the storage permission request made before the gallery is opened.
     */
    public static final int RequestPermissionCodeG = 103;

    ImageView imageView;

    RelativeLayout btn_gallery ,btn_camera;
    RelativeLayout banner_container,mywork_btn;

    private int Cam = 2;
    /**
     * Activity request code for the gallery pick; onActivityResult compares requestCode with it to
     * choose the gallery branch.
     */
    private int GALLERY = 1;

    /**
     * Activity request code sent with the camera capture intent. onActivityResult uses it both to
     * read the photo back and to delete the empty row after a cancel.
     */
    private final int PERMISSION_CAMERA_REQUEST_START = 556;


    Dialog dialogN1;

    /**
     * Holds the MediaStore row the camera writes into. It has to survive until onActivityResult,
     * which reads it, so onSaveInstanceState keeps it when the activity is recreated meanwhile.
     */
    Uri image_selected_uri;


    /**
     * Public and static, so any class in the process can read the last decoded picture. Each
     * successful pick or shot replaces it. It is not kept in the saved instance state, so it is
     * empty after the process is recreated.
     */
    public static Bitmap bitmap_pic ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // Restored here because, on recreation, the activity result is delivered after onCreate,
        // and the camera branch needs the row's URI to read the photo.
        if (savedInstanceState != null) {
            image_selected_uri = savedInstanceState.getParcelable("image_selected_uri");
        }

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        btn_gallery=findViewById(R.id.gallery_btn);
        btn_camera=findViewById(R.id.camera_btn);

        mywork_btn=findViewById(R.id.mywork_btn);

        mywork_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a storage permission is missing, only the request is shown; the picker
                // opens on the next tap after the permission is granted.
                if (!CheckingGalleryPermissionIsEnabledOrNot()) {
                    RequestGalleryPermission();
                }
                else {
                    choosePhotoFromGallary();
                }

            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the camera: CAMERA and INTERNET must both be granted before
                // takePhotoFromCamera runs.
                if (!CheckingPermissionIsEnabledOrNot()) {
                    RequestMultiplePermission();
                }
                else {
                    takePhotoFromCamera();
                }

            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation button into the drawer opener; the two strings
        // are its open and close accessibility descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Replaces the toggle's default indicator with the menu_btn drawable.
        toggle.setHomeAsUpIndicator(R.drawable.menu_btn);
        drawer.addDrawerListener(toggle);
        // Brings the indicator in line with whether the drawer is open at this moment.
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


    }





    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate. Both use the key "image_selected_uri", so changing one
        // without the other loses the camera URI on recreation.
        outState.putParcelable("image_selected_uri", image_selected_uri);
    }

    /**
     * Returning true marks the item as selected. The drawer is closed for every item.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only these four ids start anything; any other item falls through to closing the drawer.
        if (id == R.id.rate) {
            rateApp();
        } else if (id == R.id.moreapp) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(i);
        } else if (id == R.id.privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.Privacy_Policy_link))));
        } else if (id == R.id.share) {
            // The shared text is the store link for whatever package this build is installed as,
            // because it is built from getPackageName() at run time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            // The chooser makes the system show the app list every time instead of using a default
            // share target.
            startActivity(Intent.createChooser(intent, "Choose"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * ACTION_PICK on the external images collection returns the chosen picture's content URI as
     * the result Intent's data, which the gallery branch of onActivityResult decodes.
     */
    public void choosePhotoFromGallary() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(photoPickerIntent, GALLERY);
    }

    public void takePhotoFromCamera() {
        // The title and description become metadata of the new MediaStore row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Image");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
        // The row is created before the camera starts. Its URI is passed as EXTRA_OUTPUT and also
        // kept in the field, because with EXTRA_OUTPUT set the result Intent need not carry the
        // image.
        image_selected_uri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_selected_uri);
        startActivityForResult(intent, PERMISSION_CAMERA_REQUEST_START);
    }


    /**
     * Routes results by request code. The gallery branch decodes the picked URI directly, and the
     * camera branch reads back the row the camera filled; both then start CropActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return here, so neither branch below runs and CropActivity is
        // not opened. A cancelled camera leaves its empty row, which is deleted.
        if (resultCode != RESULT_OK) {
            if (requestCode == PERMISSION_CAMERA_REQUEST_START && image_selected_uri != null) {
                getContentResolver().delete(image_selected_uri, null, null);
            }
            return;
        }

        // A null data Intent ends here quietly, with no toast and no new screen.
        if (requestCode == GALLERY) {
            if (data != null) {
                try {
                    // If decoding throws, a toast is shown and CropActivity is not opened.
                    bitmap_pic = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DrawerActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Started only after bitmap_pic has been set; the new screen is launched with no
                // extras.
                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                startActivity(intent);

            }
        } else if (requestCode == PERMISSION_CAMERA_REQUEST_START) {
            Log.e("*", "camera");


            // The photo is read back from the row that takePhotoFromCamera inserted, through
            // BitmapUtils with 800 and 800 as arguments, rather than from the result Intent.
            bitmap_pic = BitmapUtils.getBitmapFromGallery(this, image_selected_uri, 800, 800);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap_pic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            startActivity(intent);

        } else if (resultCode == RESULT_CANCELED) {
            Log.e("", "");
        } else {
            Log.e("", "");

        }
    }


    /**
     * Back ends this screen at once, even with the drawer open, instead of closing the drawer
     * first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tries the market: scheme first. When no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same page is opened as an https link instead.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details?id=");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details?id=");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", url, getPackageName())));
        // NO_HISTORY drops the store page from the back stack once the user leaves it.
        // MULTIPLE_TASK, together with the document flag below, opens it in its own task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // NEW_DOCUMENT exists from API 21; older releases get CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }


    /**
     * Made under code 102 when the camera button finds a permission missing; the dialog's answer
     * arrives in onRequestPermissionsResult.
     */
    public void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(DrawerActivity.this, new String[]
                {
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.INTERNET
                }, RequestPermissionCode);
    }
    /**
     * Made under code 103 before the gallery opens. It asks for both storage permissions that
     * CheckingGalleryPermissionIsEnabledOrNot tests, plus INTERNET.
     */
    public void RequestGalleryPermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(DrawerActivity.this, new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET
                }, RequestPermissionCodeG);
    }



    /**
     * Reads the grant flags into locals but opens nothing, so after granting, the user's next tap
     * on the same button goes through.
     */
    @Override
    public void onRequestPermissionsResult(int RC, String[] per, int[] PResult) {

        switch (RC) {
            case RequestPermissionCode:
                if (PResult.length > 0) {
                    boolean CameraPermission = PResult[0] == PackageManager.PERMISSION_GRANTED;
                    boolean INTERNET = PResult[1] == PackageManager.PERMISSION_GRANTED;
                }
                break;

            case RequestPermissionCodeG:
                if (PResult.length > 0) {
                    boolean WRITE_EXTERNAL_STORAGE = PResult[0] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_EXTERNAL_STORAGE = PResult[1] == PackageManager.PERMISSION_GRANTED;

                }
                break;
        }
    }

    /**
     * True only when CAMERA and INTERNET are both granted. It is checked on every camera tap, so a
     * permission revoked in settings is caught on the next tap.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * True only when both storage permissions are granted; this gates the gallery button.
     */
    public boolean CheckingGalleryPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


}
