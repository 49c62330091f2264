/*
 * Serves as a base screen that sets up global state, a toolbar whose left image opens
 * InfoActivity, double-back-to-exit, and full-screen and banner ads. Interstitial ads share one
 * static InterstitialAd and the static flag flagQC. When flagQC is 1 the next ad may show; showing
 * an ad sets it to 0, and the runnable rQuangcao sets it back to 1 after 300000 ms (five minutes)
 * and reschedules itself. KhoitaoQuangCaoFull or XulyQCFull must run before loadQCFull or
 * loadQCFullSaudoMoActivitymoi, because those two dereference mInterstitialAd.
 */
package telvadex.benhvathuoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common_activity.InfoActivity;

import common_global.LibMyGlobal;

import common_logic.getuserlocation.API_GetUserLocationChayQuangCao;

import app.utils.CheckInternet;
import common_utils.Common;
import app.utils.MyEffect;

public class LibMainActivity extends AppCompatActivity {
    /**
     * Location used for ad targeting; the ad requests below treat a latitude of 0 as not set and
     * send no location then.
     */
    public static Location userLocation= new Location("");
    public static InterstitialAd mInterstitialAd;
    public static int flagQC=1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the screen started with this request code, the location lookup is
        // retried.
        if (requestCode == API_GetUserLocationChayQuangCao.REQUEST_enable_locationprovider) {
            API_GetUserLocationChayQuangCao.GetUserLocation(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Global setup receives the application context, so it holds no reference to this
        // Activity.
        LibMyGlobal.khoitao(getApplicationContext());
        XulyToolbar();

    }
    void XulyToolbar()
    {
        ImageView leftImg = (ImageView) findViewById(R.id.left_img);
        ImageView rightImg = (ImageView) findViewById(R.id.right_img);

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
                Intent in = new Intent(getApplicationContext(), InfoActivity.class);
                startActivity(in);
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
            }
        });
    }
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // A second press within the window clears the pending ad callbacks before leaving, which
        // stops rQuangcao from rescheduling itself.
        if (doubleBackToExitPressedOnce) {
            releaseQuangCao_Callbacks( );
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        String toast="Pressed again to exit";
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so presses more than two seconds apart each just show the
        // toast again.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * The handler and runnable are static and shared by every instance, so the timer outlives the
     * Activity that started it until releaseQuangCao_Callbacks runs.
     */
    static Handler h=new Handler();
     static Runnable rQuangcao=new Runnable() {

        @Override
        public void run() {
            flagQC=1;
            // Reposting itself makes flagQC return to 1 every 300000 ms until the callbacks are
            // removed.
            h.postDelayed(rQuangcao, 300000);
        }
    };

    void releaseQuangCao_Callbacks() {
        // A null token removes every pending callback and message on h, not only rQuangcao. The
        // flag is set to 1 so the next visit can show an ad.
        h.removeCallbacksAndMessages(null);
        flagQC=1;
    }

    /**
     * Creates a fresh interstitial on the application context and starts loading it. Its listener
     * loads the next ad each time one is closed.
     */
    public static void KhoitaoQuangCaoFull( final Context ctx ){
        mInterstitialAd = new InterstitialAd(ctx.getApplicationContext());
        String ad_id= Common.AD_MANHINH_PHONE;
        mInterstitialAd.setAdUnitId(ad_id);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    public static void XulyQCFull( final Context ctx) {

        mInterstitialAd = new InterstitialAd(ctx.getApplicationContext());
        String ad_id= Common.AD_MANHINH_PHONE;
        mInterstitialAd.setAdUnitId(ad_id);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // Unlike KhoitaoQuangCaoFull, this method also starts the timer chain. post runs rQuangcao
        // at once, so flagQC becomes 1 right away and then every five minutes.
        h.post(rQuangcao);
    }
    public static void HienThiQCBanner(Activity ctx){

        // The banner view must exist in the given Activity's layout under R.id.adView. When the
        // device is offline the banner is hidden with GONE rather than loaded.
        AdView mAdView = (AdView) ctx.findViewById(R.id.adView);
        if (CheckInternet.isNetworkAvailable(ctx.getApplicationContext())) {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest ;
            if((userLocation.getLatitude()==0)){adRequest = new AdRequest.Builder().build();}
            else {adRequest = new AdRequest.Builder().setLocation(userLocation).build();}
            mAdView.loadAd(adRequest);
        }
        else{
            mAdView.setVisibility(View.GONE);

        }

    }
    private static void requestNewInterstitial() {
        AdRequest adRequest ;
        if((userLocation.getLatitude()==0)){adRequest = new AdRequest.Builder().build();}
        else {adRequest = new AdRequest.Builder().setLocation(userLocation).build();}
        mInterstitialAd.loadAd(adRequest);
    }
    public static void loadQCFullSaudoMoActivitymoi(final Context ac, final Intent in) {
        // Every path ends by starting in. When offline, when flagQC is 0, or when no ad is loaded
        // (which also re-creates the ad), the activity starts at once.
        if(!CheckInternet.isNetworkAvailable(ac)){ ac.startActivity(in); }
        else {
            if(flagQC==1){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    // The listener is replaced after show, so closing this ad both preloads the
                    // next one and starts the pending activity.
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            requestNewInterstitial();
                            ac.startActivity(in); // sau khi QC viết thế đỡ phải lấy biến static
                        }
                    });
                    flagQC=0;
                    // removeCallbacks drops any pending rQuangcao, so the five-minute wait
                    // restarts from this ad.
                    h.removeCallbacks(rQuangcao);
                    h.postDelayed(rQuangcao, 300000);
                }else {
                    KhoitaoQuangCaoFull(ac);
                    ac.startActivity(in);
                }
            }
            else{
                ac.startActivity(in);
            }
        }
    }


    public static void loadQCFull(Context ac) {
        if (flagQC==1){
            // Setting the listener again means a closed ad only preloads the next one, which
            // replaces any start-activity listener set by loadQCFullSaudoMoActivitymoi.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                flagQC=0;
                h.removeCallbacks(rQuangcao);
                h.postDelayed(rQuangcao, 300000);
            }else{
                // With no ad loaded yet, a new one is created and starts loading; nothing is shown
                // on this call.
                KhoitaoQuangCaoFull(ac);
            }
        }
    }



}
