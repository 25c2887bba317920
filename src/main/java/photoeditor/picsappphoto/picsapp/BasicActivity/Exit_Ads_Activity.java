/*
 * Shows a pre-exit screen with a banner ad and a four-column grid of other apps fetched from a
 * server, which scrolls by itself. onCreate picks the banner network from
 * AdsManager.Get_AdStatus(): 0 means the Google Mobile Ads SDK and any other value means Facebook
 * Audience Network. getData then posts an app_id to a URL held in resources. The response fills
 * moreAppList, which the adapter wraps, the touch listener reads and autoScrollAnother keeps
 * extending. Yes and Back pass through an interstitial to ExitActivity, No passes through one to
 * StartActivity, and tapping a tile opens that entry's link.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.Exit_Ads_MoreAppAdapter;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.FbInterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.MoreApp;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.RecyclerTouchListener;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.TemplateView;
import photoeditor.picsappphoto.picsapp.R;

public class Exit_Ads_Activity extends AppCompatActivity {

    /**
     * The tag is taken from Spalsh_Ads_Activity's simple name, so this screen's log lines carry
     * that tag.
     */
    private final String TAG = Spalsh_Ads_Activity.class.getSimpleName();

    /**
     * One list object is shared by the adapter, the touch listener and the scroll loop; it is
     * filled in onResponse and later grown in place.
     */
    private List<MoreApp> moreAppList;
    /**
     * Stays null until the first response arrives; autoScrollAnother is started only after it has
     * been assigned.
     */
    private RecyclerView.Adapter adapter;
    private RequestQueue requestQueue;

    private RecyclerView mList;
    private LinearLayoutManager linearLayoutManager;
    ImageView xit_btn, xit_No_btn;
    AdsManager adsManager;
    RelativeLayout banner_container, relative_native;
    CardView card_local,  card_share,card_rate;
    /**
     * Next adapter position to scroll to; autoScrollAnother resets it to 0 each time it starts.
     */
    int scrollCount = 0;

    NativeAdLayout native_ad_container;
    TemplateView template;
    private NativeAd nativeAd;
    private static final int REQUEST_PERMISSIONS = 100;
    boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_exit__ads_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        xit_btn = findViewById(R.id.txtYes);
        xit_No_btn = findViewById(R.id.txtNo);
        // Created before the banner and getData, because both the banner choice and the request's
        // app_id parameter read from it.
        adsManager = new AdsManager(this);

        banner_container = findViewById(R.id.relative_banner);

        if (adsManager.Get_AdStatus() == 0) {
            Admob_BannerAd();
        } else {
            Fb_Banner();
        }

        moreAppList = new ArrayList<>();

        mList = findViewById(R.id.recycle_ad);
        // Four columns filled row by row, e.g. 10 apps give rows of 4, 4 and 2.
        mList.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));

        // Asynchronous: the grid has no adapter until the response listener sets one.
        getData();

        xit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adsManager.Get_AdStatus()==0){
                    // ExitActivity is opened from the close callback; this screen is not finished
                    // on this path, so it stays beneath.
                    InterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {


                FbInterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new FbInterstitialUtils.AdCloseListener() {
                    @Override
                    public void onInterstitialDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                        startActivity(intent);
                    }

                });}
            }
        });

        // No Button

        xit_No_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No leads to StartActivity instead of ExitActivity, again only after the
                // interstitial closes.
                if (adsManager.Get_AdStatus()==0){
                    InterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                FbInterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new FbInterstitialUtils.AdCloseListener() {
                    @Override
                    public void onInterstitialDismissed() {
                        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(intent);
                    }

                });}
            }
        });

        // Positions index moreAppList directly. This stays valid after doubling because the adapter
        // is built on the same list object.
        mList.addOnItemTouchListener(new RecyclerTouchListener(this, mList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each tile's link is opened with ACTION_VIEW; if no app can handle it,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                final Uri uri = Uri.parse(moreAppList.get(position).link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Exit_Ads_Activity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }

            // Long presses are received but ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Same adaptive banner setup as on the exit screen: sized to the screen width, requested, then
     * attached to banner_container.
     */
    public void Admob_BannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        banner_container.addView(adView);
    }

    /**
     * Screen width in dp for the adaptive banner, e.g. 720 px at density 2.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void Fb_Banner() {


        // Fixed 50 dp high banner using the FB_BANNER_Id placement from AdsManager.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adsManager.getId(AdsManager.FB_BANNER_Id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_container.addView(adView);
        adView.loadAd();
    }

    public void getData() {

        // POST request whose form body comes from getParams; Volley delivers the string response
        // on the main thread, where the grid is built.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.Exit_MoreApp_link),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if any of these three keys is
                            // missing, which jumps to the outer catch and skips every item, yet
                            // the adapter is still set afterwards.
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            String APP_IMAGE = jsonObject.getString("APP_IMAGE");
                            Log.e(TAG, "status = " + status + "\n" + "message = " + message + "\n" + "APP_IMAGE = " + APP_IMAGE + "\n");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is parsed in its own try, so one malformed item is
                                // logged and skipped while the others are kept.
                                try {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    String application_name = json.getString("application_name");
                                    String application_link = json.getString("application_link");
                                    String otherAppicon = json.getString("icon");
                                    Log.e(TAG, "application_name = " + application_name + "\n" + "application_link = " + application_link + "\n" + "icon = " + otherAppicon + "\n");

                                    MoreApp moreApp = new MoreApp();
                                    moreApp.setName(application_name);
                                    moreApp.setLink(application_link);
                                    // The icon address is the APP_IMAGE prefix followed by the
                                    // item's icon value, e.g. "p/" and "a.png" give "p/a.png".
                                    moreApp.setIcon(APP_IMAGE + otherAppicon);
                                    moreAppList.add(moreApp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e(TAG, e.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, e.toString());
                        }
                        // Runs even when parsing failed, so the grid can end up bound to an empty
                        // or partial list.
                        adapter = new Exit_Ads_MoreAppAdapter(getApplicationContext(), moreAppList);
                        mList.setAdapter(adapter);
                        autoScrollAnother();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged; no adapter is set, so the grid
                        // stays empty and the scroll loop never starts.
                        Log.e(TAG, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", adsManager.getId(AdsManager.MORE_APP_ID));
                return params;
            }
        };
        int socketTimeout = 5000;//5 seconds
        // Volley adds the current timeout times the multiplier on each retry, so with 1f and the
        // default single retry the first attempt waits 5 s and the retry 10 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        stringRequest.setRetryPolicy(policy);
        // Every call builds a new RequestQueue; onDestroy stops the last one.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getData runs in onCreate, so the queue field is set before the activity can be
        // destroyed; stopping it halts the queue's dispatching.
        requestQueue.stop();
    }

    /**
     * The Handler is tied to the calling thread's looper, which here is the main thread, because
     * the method is called from the Volley response.
     */
    public void autoScrollAnother() {

        scrollCount = 0;
        final Handler handler = new Handler();
        // Scrolls one item every 500 ms and doubles the list near its end so scrolling keeps going
        final Runnable Update = new Runnable() {
            public void run() {
                // The loop ends with the activity, so a finished or recreated screen is let go.
                if (isDestroyed()) {
                    return;
                }
                // Post-increment scrolls to the current position and then advances the counter by
                // one item per tick.
                mList.smoothScrollToPosition(scrollCount++);
                // With 8 items, positions 0 to 6 are scrolled first; when the counter reaches 7,
                // adding the list to itself appends a copy of its items, giving 16, and the next
                // check compares against 15.
                if (scrollCount == adapter.getItemCount() - 1) {
                    moreAppList.addAll(moreAppList);
                    adapter.notifyDataSetChanged();
                }
                // The runnable reposts itself until the activity is destroyed.
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(Update, 500);
    }
    /**
     * Back is consumed without calling super; the screen closes only in the close callback, after
     * ExitActivity has been started.
     */
    @Override
    public void onBackPressed() {
        // This activity finishes only once the interstitial has closed and ExitActivity is
        // started, so the ad is shown from a live activity.

        if (adsManager.Get_AdStatus()==0){
            InterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else {

        FbInterstitialUtils.getSharedInstance().showInterstitialAd(Exit_Ads_Activity.this, new FbInterstitialUtils.AdCloseListener() {
            @Override
            public void onInterstitialDismissed() {
                Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
                startActivity(intent);
                finish();
            }

        });}

    }
}
