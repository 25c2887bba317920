/*
 * Runs the app's launch screen: onCreate sets up push messaging, both ad SDKs and an app-open ad
 * manager, then after a 3000 ms delay getData fetches an ad configuration over HTTP with Volley. A
 * parsed response is saved through AdsManager, and its ads_status decides which interstitial
 * helper is set up and whether an app-open ad is tried before Open_NextActivity starts
 * Spalsh_Ads_Activity. A failed request or a malformed response instead goes through ErrorAlter to
 * NoInternetActivity. The requestQueue field is shared between getData, which creates it, and
 * onDestroy, which stops it.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.AppOpenSplashManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.FbInterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.MyApplication;
import photoeditor.picsappphoto.picsapp.R;

public class SplashActivity extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 1500;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    TextView textView;
    AdsManager adsManager;
    AppOpenSplashManager appOpenSplashManager;
    ImageView skip;
    MyApplication myApplication;
    RequestQueue requestQueue;
    String TAG="SplashScreen";
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_splash);
        // Fullscreen is set after setContentView, so it applies to the window the layout already
        // sits in.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // The OneSignal app id comes from a string resource, not from the fetched configuration.
        OneSignal.setAppId(getResources().getString(R.string.ONESIGNAL_APP_ID));
        adsManager = new AdsManager(SplashActivity.this);
        myApplication = MyApplication.getInstance();
        AudienceNetworkAds.initialize(this);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AdSettings.addTestDevice("a419964d-cd1d-4f20-93a1-47dcd050cb9c");

        // Test ADS
        MobileAds.initialize(this);
        // Only the listed device gets test ads from Google Mobile Ads. The configuration is
        // applied to every later ad request in the process.
        List < String > testDeviceIds = Arrays.asList("554DEE3DFC355FB6AEF713B43AC9D78F");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // The manager is built before any ad is fetched so that its close callback is in place.
        // Whenever it reports a close, the splash moves on to Spalsh_Ads_Activity.
        appOpenSplashManager = new AppOpenSplashManager(myApplication, new AppOpenSplashManager.AppOpenListener() {
            @Override
            public void appOpenAdsClose() {
                Open_NextActivity();
            }
        });
        // A no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here. The fetch therefore starts 3000 ms after onCreate, even if the screen is
        // already visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                getData();
            }
        }, 3000);

    }

    /**
     * Every getString and getJSONObject below throws JSONException when its key is absent, so one
     * missing field skips saving the ad settings and opens NoInternetActivity, as a failed request
     * does.
     */
    public void getData() {
        StringRequest stringRequest = new StringRequest(getResources().getString(R.string.Ads_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e(TAG, response.toString());
                        try {
                            // Every occurrence of the fixed three-character sequence is removed
                            // from the body before it is parsed as JSON.
                            JSONObject obj = new JSONObject(response.toString().replace("\u00ef\u00bb\u00bf", ""));
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            JSONObject json = obj.getJSONObject("ads");
                            String g_app_id = json.getString("g_app_id");
                            String banner = json.getString("banner");
                            String interstrial = json.getString("interstrial");
                            String gl_native_key = json.getString("gl_native_key");
                            String fb_banner = json.getString("fb_banner");
                            String fb_interstrial = json.getString("fb_interstrial");
                            String native_key = json.getString("native");
                            String ads_status = json.getString("ads_status");
                            String version = json.getString("version");
                            String more_app_id = json.getString("more_app_id");
                            String open_ads = json.getString("open_ads");

                            // The status is stored before the branch below reads it back through
                            // Get_AdStatus. The ids are also saved on both branches, so either
                            // interstitial helper can find them.
                            adsManager.Set_AdStatus(Integer.parseInt(ads_status));
                            adsManager.Save_AdId(g_app_id, banner, interstrial, gl_native_key, fb_banner, fb_interstrial, native_key, more_app_id);

                            // A value of 0 takes the path that sets up InterstitialUtils and tries
                            // an app-open ad. Any other value sets up FbInterstitialUtils and
                            // leaves the splash at once.
                            if (adsManager.Get_AdStatus() == 0) {
                                InterstitialUtils.getSharedInstance().init(SplashActivity.this);
                                // fetchAd only starts loading the ad; the 2000 ms wait below is
                                // all the time the ad gets to load.
                                appOpenSplashManager.fetchAd(open_ads);
                                // For example, a response that arrives 600 ms after the request
                                // started shows the ad or moves on at about 3000 + 600 + 2000 =
                                // 5600 ms after onCreate.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("AppOpenAd", " finish Handler ");
                                        if (appOpenSplashManager.loadAdsSuccess()) {
                                            // With active_lis true, the close callback registered
                                            // in onCreate is what leads to Open_NextActivity. With
                                            // false, this Runnable starts it directly.
                                            appOpenSplashManager.active_lis = true;
                                            appOpenSplashManager.showAppOpenAds();
                                        } else {
                                            appOpenSplashManager.active_lis = false;
                                            Open_NextActivity();
                                        }
                                    }
                                }, 2000);

                            } else {
                                FbInterstitialUtils.getSharedInstance().init(SplashActivity.this);
                                Open_NextActivity();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, e.toString());
                            ErrorAlter("Server Error !", "Check your connection and \n try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each error type routes to ErrorAlter, which always opens NoInternetActivity
                // whatever title and message are passed; auth, parse and other errors take the last branch.
                if (error instanceof NetworkError) {
                    ErrorAlter("No Intenet Connection !", "Check your connection and \n try again.");
                } else if (error instanceof ServerError) {
                    ErrorAlter("Server Error !", "Check your connection and \n try again.");
                } else if (error instanceof NoConnectionError) {
                    ErrorAlter("Server Coonection Error !", "Check your connection and \n try again.");
                } else if (error instanceof TimeoutError) {
                    ErrorAlter("Connection Timeout error !", "Check your connection and \n try again.");
                } else {
                    ErrorAlter("Server Error !", "Check your connection and \n try again.");
                }
            }
        });
        // Each attempt waits up to 10000 ms for the server, using Volley's default retry count and
        // backoff multiplier between attempts. When the attempts are used up, the error listener
        // receives a TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is built on every call, so a repeated getData does not share a queue
        // with earlier requests. onDestroy stops the last one.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so a response that has not been
        // delivered yet will not start another activity after this one is gone.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * finish is not called, so SplashActivity stays on the back stack beneath Spalsh_Ads_Activity.
     * A call from both the timed Runnable and the close callback would start it twice; only
     * active_lis selects one of the two.
     */
    public void Open_NextActivity() {
        Intent intent = new Intent(SplashActivity.this, Spalsh_Ads_Activity.class);
        startActivity(intent);
    }

    public void ErrorAlter(String Tittel, String message) {
        // Like Open_NextActivity, this leaves SplashActivity running underneath the new screen.
        Intent intent = new Intent(SplashActivity.this, NoInternetActivity.class);
        startActivity(intent);
    }
}
