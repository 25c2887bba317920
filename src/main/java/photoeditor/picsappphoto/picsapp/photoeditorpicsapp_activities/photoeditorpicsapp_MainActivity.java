/*
 * Home screen of the editor. On creation it checks AdsManager.Get_AdStatus(): a value of 0 selects
 * the Google ads SDK, and any other value selects the Facebook ads SDK. The chosen network then
 * fills one banner slot and one native ad slot. Collage and portrait picking first pass a Dexter
 * storage-permission check. The drip, spiral and background-removal screens, and the exit to
 * StartActivity on back, open only from the close callback of that network's shared interstitial
 * helper. The camera flow runs through openCamera and onActivityResult, which share one
 * ImageCaptureManager.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities.DrawerActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import torderex.dripphotoeditingapp.dripphotoart.COM_NITYASWARUP_MainActivity;

import java.io.IOException;
import java.util.List;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.FbInterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.TemplateView;
import photoeditor.picsappphoto.picsapp.BasicActivity.ExitActivity;
import photoeditor.picsappphoto.picsapp.BasicActivity.StartActivity;
import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.features.picker.PhotoPicker;
import photoeditor.picsappphoto.picsapp.features.picker.utils.ImageCaptureManager;
import photoeditor.picsappphoto.picsapp.features.puzzle.photopicker.activity.PickImageActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_Constants;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_base.photoeditorpicsapp_BaseActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_dialog.SettingDialog;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_utils.AdsUtils;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_utils.SharePreferenceUtil;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Activity.cartooneffectMainActivity;

public class photoeditorpicsapp_MainActivity extends photoeditorpicsapp_BaseActivity {

    /**
     * Created in onCreate and re-created in onActivityResult if null; openCamera builds the
     * capture intent from it and onActivityResult reads getCurrentPhotoPath back from the same
     * instance.
     */
    private ImageCaptureManager captureManager;

    boolean doubleBackToExitPressedOnce = false;
    ImageView iv_yes, iv_no, iv_rate;
    RelativeLayout relative_native;
    AdsManager adsManager;
    RelativeLayout banner_container;
    NativeAdLayout native_ad_container;
    TemplateView template;
    /**
     * Log tag is ExitActivity's simple name, so native-ad log lines from this screen appear under
     * that tag rather than this class's name.
     */
    private final String TAG = ExitActivity.class.getSimpleName();

    /**
     * Kept as a field because the listener's onAdLoaded renders this same object after the
     * asynchronous load finishes.
     */
    private NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the window and content
        // view are built.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        makeFullScreen();
        getWindow().setNavigationBarColor(Color.parseColor("#424160"));
        setContentView(R.layout.photoeditorpicsapp_activity_main);
        adsManager = new AdsManager(this);
        banner_container = findViewById(R.id.relative_banner);
        native_ad_container = findViewById(R.id.native_ad_container);
        template = findViewById(R.id.my_template);
        relative_native = findViewById(R.id.relative_native);

        // Banner and native slots are chosen by separate reads of the same status, so both come
        // from one network as long as Get_AdStatus returns the same value twice.
        if (adsManager.Get_AdStatus() == 0) {
            Admob_BannerAd();
        } else {
            Fb_Banner();
        }

        if (adsManager.Get_AdStatus() == 0) {
            Admob_native();

        } else {
            Fb_loadNativeAd();
        }

        captureManager = new ImageCaptureManager(this);
        SharePreferenceUtil.isPurchased(getApplicationContext());
        // This only hides the container; the banner and native requests above have already been
        // issued by this point.
        if (!photoeditorpicsapp_Constants.SHOW_ADS) {
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }
    }

    public void Admob_native() {
        // Builds a loader that delivers one native ad into the TemplateView; both the outer layout
        // and the template are made visible only in the success callback.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
                .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        Log.e("NATIVE_ADS : ", "Loaded");
                        relative_native.setVisibility(View.VISIBLE);
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the error is only logged and the visibility of the native
                        // slot is left unchanged.
                        Log.e("NATIVE_ADS : ", "LoadAdError : " + loadAdError.toString());
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }

                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void Fb_loadNativeAd() {
        // Create a native ad request with the configured placement ID.
        nativeAd = new NativeAd(this, adsManager.getId(AdsManager.FB_NATIVE_Id));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                relative_native.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.VISIBLE);

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Render the native ad with a height of 250dp into the container
                View adView = NativeAdView.render(photoeditorpicsapp_MainActivity.this, nativeAd);
                // Converts 250 dp to pixels for the current screen, e.g. at density 3.0 this gives
                // 750 px, used as the fixed height of the rendered view.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
                // The rendered view is appended to the container, so a second successful load in
                // the same container would stack another view below the first.
                native_ad_container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    public void Admob_BannerAd() {
        // A new AdView is created on each call and added to banner_container, so calling this
        // twice adds two banners.
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the anchored adaptive size computed from the screen width in dp, so the banner
        // spans the full width in the current orientation.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        banner_container.addView(adView);
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to dp by dividing by density, truncating; e.g. 1080 px at
        // density 2.625 gives 411.43, cast to 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void Fb_Banner() {
        // Uses a fixed 50 dp banner height from the Facebook SDK, with the placement id looked up
        // through AdsManager; the view is added to the container before loading starts.
        com.facebook.ads.AdView fb_adView = new com.facebook.ads.AdView(this, adsManager.getId(AdsManager.FB_BANNER_Id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_container.addView(fb_adView);
        fb_adView.loadAd();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results go to the superclass; OK results are handled here only for
        // request code 1, and OK results with any other code get no action in this method.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1) {
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(this);
            }
            // Posting defers galleryAddPic to a later pass of the main looper, so it runs after
            // this method has read the path and started the editor.
            new Handler().post(() -> captureManager.galleryAddPic());
            Intent intent = new Intent(getApplicationContext(), photoeditorpicsapp_EditImageActivity.class);
            // The editor receives the captured file's path under the key SELECTED_PHOTOS, as a
            // single string.
            intent.putExtra("SELECTED_PHOTOS", captureManager.getCurrentPhotoPath());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The launch counter is touched only when a network is available; offline resumes leave it
        // unchanged.
        if (AdsUtils.isNetworkAvailabel(getApplicationContext())) {
            if (!SharePreferenceUtil.isRated(getApplicationContext())) {
                int current = (SharePreferenceUtil.getCounter(getApplicationContext())) % 6;
            }
            // Incremented on every resume with network, whether or not the user has rated.
            SharePreferenceUtil.increateCounter(getApplicationContext());
        }
    }

    public void openCamera() {
        try {
            // Uses request code 1 so the result is routed to the camera branch of
            // onActivityResult.
            startActivityForResult(captureManager.dispatchTakePictureIntent(), 1);
        } catch (IOException | ActivityNotFoundException e) {
            // If the capture file cannot be prepared (IOException) or no camera app handles the
            // intent, the stack trace is printed and no activity starts.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void popupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater()
                .inflate(R.menu.photoeditorpicsapp_main_menu, popup.getMenu());

        // Each handled item starts an external activity; the listener returns false for every
        // item, including handled ones.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.feedback: {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.feedback)});
                    i.putExtra(Intent.EXTRA_SUBJECT, "PicsApp Photo Editor: Photo Collage, Photo Filters" + " Feedback: ");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    // The message/rfc822 type narrows the chooser to apps that handle email
                    // messages.
                    i.setType("message/rfc822");
                    startActivity(Intent.createChooser(i, getString(R.string.choose_email) + " :"));
                }
                break;
                case R.id.privacy_policy: {
                    try {
                        // Any failure to open the policy page, such as no browser, is caught and
                        // ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home")));
                    } catch (Exception e) {
                    }
                }
                break;
                case R.id.rate_us: {
                    try {
                        // Tries the store app first; if no app handles market: links, the catch
                        // opens the same listing as a web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
                break;
                case R.id.share_friend: {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // Shares a fixed store link for this app's package as plain text.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=photoeditor.picsappphoto.picsapp");
                    startActivity(Intent.createChooser(intent, "Choose"));
                }
                break;
                default:
                    break;
            }
            return false;
        });
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish this screen; StartActivity
        // is started only from the interstitial helper's close callback.
        if (adsManager.Get_AdStatus() == 0) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new InterstitialUtils.AdCloseListener() {

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            FbInterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new FbInterstitialUtils.AdCloseListener() {

                @Override
                public void onInterstitialDismissed() {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);
                }
            });
        }

    }


    public void collagess(View view) {
        // Asks for read and write storage permissions before opening the multi-image picker.
        Dexter.withContext(photoeditorpicsapp_MainActivity.this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // The two checks are independent: all granted opens the picker, and any
                        // permanent denial shows the settings dialog. A plain, non-permanent
                        // denial does neither.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            Intent intent = new Intent(photoeditorpicsapp_MainActivity.this, PickImageActivity.class);
                            // The collage picker accepts between 2 and 9 images, and its result
                            // comes back with request code 1001.
                            intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
                            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
                            startActivityForResult(intent, 1001);
                        }

                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            SettingDialog.showSettingDialog(photoeditorpicsapp_MainActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the request lets the system permission prompt appear again
                        // without showing a custom rationale first.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .withErrorListener(dexterError -> Toast.makeText(photoeditorpicsapp_MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    public void potraitss(View view) {

        // Same permission flow as collagess, but granting opens the single-photo picker instead.
        Dexter.withContext(photoeditorpicsapp_MainActivity.this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            // Limits selection to exactly one photo, with no preview step and no
                            // camera tile; the picker's result is delivered to this activity.
                            PhotoPicker.builder()
                                    .setPhotoCount(1)
                                    .setPreviewEnabled(false)
                                    .setShowCamera(false)
                                    .start(photoeditorpicsapp_MainActivity.this);
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            SettingDialog.showSettingDialog(photoeditorpicsapp_MainActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                })
                .withErrorListener(dexterError -> Toast.makeText(photoeditorpicsapp_MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    public void dripssss(View view) {
        // COM_NITYASWARUP_MainActivity is opened only after the interstitial for the active
        // network is closed or dismissed.
        if (adsManager.Get_AdStatus() == 0) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new InterstitialUtils.AdCloseListener() {

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), COM_NITYASWARUP_MainActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            FbInterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new FbInterstitialUtils.AdCloseListener() {

                @Override
                public void onInterstitialDismissed() {
                    Intent intent = new Intent(getApplicationContext(), COM_NITYASWARUP_MainActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    public void spiralsss(View view) {
        // Same interstitial-then-navigate pattern as dripssss, with cartooneffectMainActivity as
        // the target.
        if (adsManager.Get_AdStatus() == 0) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new InterstitialUtils.AdCloseListener() {

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), cartooneffectMainActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            FbInterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new FbInterstitialUtils.AdCloseListener() {

                @Override
                public void onInterstitialDismissed() {
                    Intent intent = new Intent(getApplicationContext(), cartooneffectMainActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    public void removebgs(View view) {
        // Same interstitial-then-navigate pattern, with DrawerActivity as the target.
        if (adsManager.Get_AdStatus() == 0) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new InterstitialUtils.AdCloseListener() {

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            FbInterstitialUtils.getSharedInstance().showInterstitialAd(photoeditorpicsapp_MainActivity.this, new FbInterstitialUtils.AdCloseListener() {

                @Override
                public void onInterstitialDismissed() {
                    Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
                    startActivity(intent);
                }
            });
        }

    }
}
