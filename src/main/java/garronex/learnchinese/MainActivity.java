/*
 * Builds the home screen of the learning app: a grid of menu tiles over a random background, a
 * settings dialog, ads and a daily reminder. onCreate fills titleMenus, inflates one tile per
 * title into rootMenu, then attaches click handlers that open the matching screen and offer a
 * full-screen ad. Ad state is static and shared with other screens: mInterstitialAd, the flagQC
 * gate that the taskQC timer reopens, and isShowQcFull, read from preferences and refreshed from
 * remote config. A Handler runnable rechecks the interstitial every 4 s, and a location path
 * stores the user's coordinates in preferences before starting ads.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.models.LocationModel;
import app.utils.CheckInternet;
import app.utils.Common;
import app.utils.DecodeIcon;
import app.utils.FontUtils;
import app.utils.MyEffect;
import app.widgets.MyLocation;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import common_activity.InfoActivity;

import gardario.korean.ui.HoithoaiMoiMain;

import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    SharedPreferences sharePref;
    /**
     * Menu titles in display order; each index matches the tile at the same index in arrItemMenus,
     * and the click handlers rely on that pairing.
     */
    ArrayList<String> titleMenus = new ArrayList<String>();
    /**
     * Tile views appended by addViews in title order, one per title.
     */
    ArrayList<View> arrItemMenus = new ArrayList<View>();
    Random rand = new Random();
    String  urlGetWeather = "http://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key=YOUR_API_KEY&feedkey=YOUR_FEED_KEY&format=json&q={id}&includeLocation=yes&num_of_days=7&fx=yes&extra=isDayTime,utcDateTime";

    /**
     * Period in ms of the timer that reopens the full-screen ad gate: 90000 ms is 90 s.
     */
    static final int TIME_SHOW_AD_MANHINH = 90000;
    /**
     * Shared by every screen that calls the static ad helpers; requestNewInterstitial assumes it
     * is non-null.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * One app-wide timer; releaseQuangCao cancels and nulls it before a new one is made.
     */
    public static Timer taskQC;
    static Location user_location;
    /**
     * Gate for full-screen ads: read from the qc_full preference in onCreate and overwritten by
     * the remote config value once a fetch succeeds.
     */
    static boolean isShowQcFull = true;
    /**
     * Static, so one Handler runs the ad runnable and onBackPressed can clear all of its queued
     * messages.
     */
    static Handler h = new Handler();
    /**
     * 1 lets the next interstitial show, 0 blocks it; loadQCFull sets 0 after a show and the
     * taskQC timer sets it back to 1.
     */
    public static int flagQC = 1;
    static int flagGetLocation = 0;
    public static String stringJsonWeather= new String();
    public static LocationModel currentLocation;
    /**
     * Holds the last coordinates passed to initLocation; the same object is updated in place
     * rather than replaced.
     */
    static Location userLocation = new Location("");

    /**
     * Kept so onPause can cancel its timer.
     */
    MyLocation myLocation;
    /**
     * Stores coordinates as a "lat|lon" string under the key latlong; assigned only in
     * XulyUserLocationDeChayQcao.
     */
    SharedPreferences prefLocation;
    LinearLayout rootMenu;
    /**
     * Reminder preferences: landaumoapp marks the first launch, nhacnho records that the reminder
     * is on.
     */
    SharedPreferences prefNhacnho;
    Dialog dialogNhacnho;
    Switch nhacnhoSwitch;
    TextView nhacnhoDatgio;
    /**
     * Broadcast to AlarmNotificationReceiver, built in onCreate and handed to the daily scheduler.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    /**
     * Kept in a field so onDestroy can remove this exact runnable from the static handler.
     */
    RunnableRequestAd rRequestAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each launch starts with the ad gate open.
        flagQC = 1;
        AppController.sendAnalytics("HoithoaiMoiMain", "Vào app");

        // Releases text data left over from an earlier run before getPlistValuesToModels loads it
        // again further down.
        DataText.releaseResource();
        setContentView(R.layout.main_v2);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        title.setText("Learn Chinese 2017");
        title.setSelected(true);
        title.setTextColor(Color.parseColor("#ffffff"));
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        rootMenu = (LinearLayout) findViewById(R.id.root_menu);

        // Order matters: addViews reads titleMenus, and XulyMenuItemClicked pairs each title with
        // the tile built for it, so each step needs the one before.
        khoitaoMenuModels();
        addViews();
        XulyMenuItemClicked();

        View setting = findViewById(R.id.toolbar_menu);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show menu setting;
                MyEffect.playClickedEffect(v);
                showDialogMenuSetting();
            }
        });
        setRandomBackground();
        DataText data=new DataText(getApplicationContext());
        data.getPlistValuesToModels();

        // Banner first, then the interstitial together with its 90 s gate timer.
        HienThiQCBanner(this);
        XulyQuangCaoFull();

        prefNhacnho = getSharedPreferences("nhacnho", MODE_PRIVATE);
        alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
        // Fixed request code 234324243 identifies this alarm broadcast; with flags 0 a matching
        // existing PendingIntent is returned instead of a new one.
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
        // A missing key defaults to "1", so a fresh install counts as the first launch and the
        // reminder is set for 20:00 with no toast; after this block the key is "0" and this path
        // does not run again.
        if (prefNhacnho.getString("landaumoapp", "1").equals("1")) {
            // first launch: enable the reminder
            hengioBatNotification(20,0,false);
            SharedPreferences.Editor edit = prefNhacnho.edit();
            edit.putString("landaumoapp", "0");
            edit.putString("nhacnho", "co");
            // commit writes synchronously, so both flags are stored before onCreate goes on.
            edit.commit();
        }

        rRequestAd = new RunnableRequestAd(this);
        // The first run happens on a later main-thread turn; from then on the runnable keeps
        // re-posting itself.
        h.post(rRequestAd);
        // Uses the value saved by the last successful fetch until getRemoteConfigs completes; the
        // default true allows ads before any fetch has ever succeeded.
        isShowQcFull = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).getBoolean("qc_full", true);
        getRemoteConfigs();
    }

    /**
     * Fetches the chinese_qc_full flag asynchronously and, on success, applies it to isShowQcFull
     * and saves it as qc_full so the next launch starts with it.
     */
    void getRemoteConfigs(){
        final FirebaseRemoteConfig mFirebaseRemoteConfig;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Developer mode is set to true just above, so the branch below always runs and every
        // launch fetches with expiration 0.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If in developer mode cacheExpiration is set to 0 so each fetch will retrieve values from
        // the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On a failed fetch nothing changes and the earlier value stays in effect.
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            isShowQcFull = mFirebaseRemoteConfig.getBoolean("chinese_qc_full");
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putBoolean("qc_full",isShowQcFull).commit();
                        }
                    }
                });

    }

    /**
     * Delegates to DeviceBootReceiver.datLichHangNgay with the alarm service and broadcast built
     * in onCreate, so it must only be called after those fields are set; onCreate passes 20 and 0
     * for 20:00.
     */
    void hengioBatNotification(int hourOfDay, int minute,boolean isShowToast) {
        DeviceBootReceiver.datLichHangNgay(getApplicationContext(), alarmMgr, alarmIntent, hourOfDay, minute, isShowToast);
    }


    /**
     * Titles double as keys: XulyMenuItemClicked compares them as exact strings to choose a
     * screen, and getTenAnhTheoTitle uses them as thumbnail file names, so renaming one needs
     * matching changes in both places and in the assets.
     */
    void khoitaoMenuModels() {
        // khoi tao title of item menu;
        titleMenus.add("Daily Conversation");
        titleMenus.add("Chinese Pinyin");
        titleMenus.add("Chinese Character");
        titleMenus.add("Chinese Grammar");
        titleMenus.add("Chinese songs");
        titleMenus.add("Tutoring video");
        titleMenus.add("Chinese Classes");
        titleMenus.add("Chinese Idiom");
        titleMenus.add("Chinese slang");
        titleMenus.add("Chinese Poems");
        titleMenus.add("Tongue-twister");
        titleMenus.add("Chinese Culture");
        titleMenus.add("World Heritage Sites in China");
        titleMenus.add("The Arts in China");
        titleMenus.add("Chinese Food");
        titleMenus.add("Weather");
        titleMenus.add("Favorite");


    }

    /**
     * Example: "Chinese Food" loads menu_thumbs/Chinese Food.jpg from the assets.
     */
    String getTenAnhTheoTitle(String title) {
        // the thumbnail file is named after the title
        return title;
    }

    /**
     * Builds rows into rootMenu and appends tiles to arrItemMenus in title order. Each tile gets
     * its title index as view id and each paired row gets 1000 plus the index of its first title;
     * the lone last row gets no id.
     */
    void addViews() {

        String title1;
        String title2;
        int numItems;

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View item1;
        View item2;

        numItems = titleMenus.size();
        // Titles are laid out two per row. An odd count, such as the 17 titles from
        // khoitaoMenuModels, pairs all but the last title and puts that one alone in a final row.
        if (numItems % 2 == 0) {

            for (int i = 0; i < numItems; i += 2) {
                title1 = titleMenus.get(i);
                title2 = titleMenus.get(i + 1);

                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
                row.setId(1000 + i);

                item1 = inflater.inflate(R.layout.menu_item, null, false); // import item menu
                item1.setId(i);
                item2 = inflater.inflate(R.layout.menu_item, null, false); // import item menu
                item2.setId(i + 1);
                row.addView(item1);
                row.addView(item2);

                rootMenu.addView(row);
                arrItemMenus.add(item1);
                arrItemMenus.add(item2);

                ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
                ImageView imgItem2 = (ImageView) item2.findViewById(R.id.item_menu_img);
                TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);
                TextView txtItem2 = (TextView) item2.findViewById(R.id.item_menu_txt);


                txtItem1.setText(title1);
                txtItem2.setText(title2);


                String tenanh1 = getTenAnhTheoTitle(title1);
                String tenanh2 = getTenAnhTheoTitle(title2);

                // set icon to item 1
                Glide.with(getApplicationContext())
                        .load(Uri.parse("file:///android_asset/menu_thumbs/" + tenanh1 + ".jpg"))
                        .into(imgItem1);

                // set icon to item 2
                Glide.with(getApplicationContext())
                        .load(Uri.parse("file:///android_asset/menu_thumbs/" + tenanh2 + ".jpg"))
                        .into(imgItem2);


            }

        } else {
            // Example with 17 titles: itemdus is 16, the loop pairs indices 0-1 up to 14-15, and
            // index 16 gets the single row built after the loop.
            int itemdus = numItems - 1;
            for (int i = 0; i < itemdus; i += 2) {
                title1 = titleMenus.get(i);
                title2 = titleMenus.get(i + 1);

                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
                row.setId(1000 + i);

                item1 = inflater.inflate(R.layout.menu_item, null, false); // import item menu
                item1.setId(i);
                item2 = inflater.inflate(R.layout.menu_item, null, false); // import item menu
                item2.setId(i + 1);
                row.addView(item1);
                row.addView(item2);

                rootMenu.addView(row);
                arrItemMenus.add(item1);
                arrItemMenus.add(item2);

                ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
                ImageView imgItem2 = (ImageView) item2.findViewById(R.id.item_menu_img);
                TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);
                TextView txtItem2 = (TextView) item2.findViewById(R.id.item_menu_txt);


                txtItem1.setText(title1);
                txtItem2.setText(title2);


                String tenanh1 = getTenAnhTheoTitle(title1);
                String tenanh2 = getTenAnhTheoTitle(title2);

                // set icon to item 1
                Glide.with(getApplicationContext())
                        .load(Uri.parse("file:///android_asset/menu_thumbs/" + tenanh1 + ".jpg"))
                        .into(imgItem1);

                // set icon to item 2
                Glide.with(getApplicationContext())
                        .load(Uri.parse("file:///android_asset/menu_thumbs/" + tenanh2 + ".jpg"))
                        .into(imgItem2);


            } // end for;
            // tao 1 item o 1 dong row;
            title1 = titleMenus.get(numItems - 1);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
            item1 = inflater.inflate(R.layout.menu_item, null, false); // import item menu
            // Id 16 for 17 titles, matching its index in titleMenus.
            item1.setId(numItems - 1);

            row.addView(item1);

            rootMenu.addView(row);
            arrItemMenus.add(item1);

            ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
            TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);


            txtItem1.setText(title1);

            String tenanh1 = getTenAnhTheoTitle(title1);
            Glide.with(getApplicationContext())
                    .load(Uri.parse("file:///android_asset/menu_thumbs/" + tenanh1 + ".jpg"))
                    .into(imgItem1);


        }


    }

    void setRandomBackground() {
        // case ngau nhien
        ImageView bg = (ImageView) findViewById(R.id.bg_main);
        // Cancels any pending load into this view so a slower earlier request cannot overwrite the
        // new pick.
        Glide.clear(bg);
        // nextInt(5) gives 0 to 4, so index runs 1 to 5 and picks one of bg1.jpg to bg5.jpg.
        int index = rand.nextInt(5) + 1;
        Glide
                .with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/background/bg" + index + ".jpg"))
                .into(bg);
    }

    /**
     * Attaches one listener per tile; titleMenu is captured per iteration, so tile i opens the
     * screen for title i.
     */
    void XulyMenuItemClicked() {
        for (int i = 0; i < arrItemMenus.size(); i++) {
            final String titleMenu = titleMenus.get(i);
            View item = arrItemMenus.get(i);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Four titles (Pinyin, Character, songs, video) open only with a network;
                    // every other title opens offline. Example: "Chinese Grammar" offline passes
                    // the first part of the test and opens, while "Chinese songs" offline fails
                    // both parts and shows the toast below.
                    MyEffect.playClickedEffect(v);
                    // these sections need an internet connection
                    if (!(titleMenu.equals("Chinese Pinyin") || titleMenu.equals("Chinese Character") || titleMenu.equals("Chinese songs") || titleMenu.equals("Tutoring video"))
                            || (CheckInternet.isNetworkAvailable(getApplicationContext()))) {
                        Intent in = new Intent();

                        if (titleMenu.equals("Daily Conversation")) {
                            in = new Intent(MainActivity.this, HoithoaiMoiMain.class);
                        } else if (titleMenu.equals("Chinese Pinyin")) {
                            in = new Intent(MainActivity.this, PhatAmActivity.class);
                        } else if (titleMenu.equals("Chinese Character")) {
                            in = new Intent(MainActivity.this, ChuvietActivity.class);
                        } else if (titleMenu.equals("Chinese Grammar")) {
                            in = new Intent(MainActivity.this, ChineseGrammar.class);
                        } else if (titleMenu.equals("Chinese songs")) {
                            in = new Intent(MainActivity.this, BaihatTQ.class);
                        } else if (titleMenu.equals("Tutoring video")) {
                            in = new Intent(MainActivity.this, HocquaVideo.class);
                        } else if (titleMenu.equals("Chinese Classes")) {
                            in = new Intent(MainActivity.this, ChineseClass.class);
                        } else if (titleMenu.equals("Chinese Idiom")) {
                            in = new Intent(MainActivity.this, ThanhNguActivity.class);
                        } else if (titleMenu.equals("Chinese slang")) {
                            in = new Intent(MainActivity.this, ChineseSlang.class);
                        } else if (titleMenu.equals("Chinese Poems")) {
                            in = new Intent(getApplicationContext(), ListDataTextActivity.class);
                            // ListDataTextActivity serves five titles; the activity extra, 1 to 5,
                            // is what tells them apart.
                            in.putExtra("activity", 3);
                        } else if (titleMenu.equals("Tongue-twister")) {
                            in = new Intent(getApplicationContext(), ListDataTextActivity.class);
                            in.putExtra("activity", 4);
                        } else if (titleMenu.equals("Chinese Culture")) {
                            in = new Intent(MainActivity.this, SacMauTQ.class);
                        } else if (titleMenu.equals("World Heritage Sites in China")) {
                            in = new Intent(getApplicationContext(), ListDataTextActivity.class);
                            in.putExtra("activity", 5);
                        } else if (titleMenu.equals("The Arts in China")) {
                            in = new Intent(getApplicationContext(), ListDataTextActivity.class);
                            in.putExtra("activity", 1);
                        } else if (titleMenu.equals("Chinese Food")) {
                            in = new Intent(getApplicationContext(), ListDataTextActivity.class);
                            in.putExtra("activity", 2);
                        } else if (titleMenu.equals("Weather")) {
                            in = new Intent(getApplicationContext(), WeatherChung.class);
                            in.putExtra("activity", 1);
                        } else if (titleMenu.equals("Favorite")) {
                            in = new Intent(getApplicationContext(), YeuthichNangcao.class);
                        }

                        // Request code 15 makes onActivityResult pick a new background and run the
                        // rate prompt when the user comes back.
                        startActivityForResult(in, REQUEST_back_changebackground);
                        // Offered right after the new screen is launched; it shows only if the
                        // gate, the flag and a loaded ad all allow it.
                        loadQCFull(MainActivity.this);

                    } else {
                        Toast.makeText(getApplicationContext(), "An internet connection is required to use this feature.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Replaces the shared interstitial with a new one, loads it, and restarts the timer that
     * reopens the flagQC gate.
     */
    void XulyQuangCaoFull() {
        //su ly qc full
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(Common.AD_UNIT_ID_PHONE_MANHINH);

        // Reloading on close keeps an ad ready for the next loadQCFull call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // tu dong show quang cao full :
        releaseQuangCao();
        // java.util.Timer runs its task on its own background thread, so flagQC is written off the
        // main thread.
        taskQC = new Timer();
        TimerTask schedule = new TimerTask() {

            @Override
            public void run() {

                // sau 90s cho phep hien thi quang cao nay !
                flagQC = 1;
            }
        };
        // The first run has zero delay, so flagQC is reset to 1 right away and then every
        // TIME_SHOW_AD_MANHINH ms (90000 ms = 90 s). Each call to XulyQuangCaoFull cancels the
        // earlier Timer in taskQC before replacing it.
        taskQC.schedule(schedule, 0, TIME_SHOW_AD_MANHINH);

    }

    /**
     * Public entry point for screens; it always takes the native path, which falls back to the
     * plain banner when loading fails.
     */
    public static void HienThiQCBanner(Activity ctx) {
        HienThiQCBannerNative(ctx);
    }

    /**
     * Alternative that hides the native view and loads only the plain banner when the network is
     * up; both views must exist in the activity layout under adView and adView_banner.
     */
    public static void HienThiQCBannerNho(Activity ctx) {
        final NativeExpressAdView mAdViewNative = (NativeExpressAdView) ctx.findViewById(R.id.adView);
        final AdView mAdViewBanner = (AdView) ctx.findViewById(R.id.adView_banner);

        mAdViewNative.setVisibility(View.GONE);

        // khoi tao QC banner
        if (CheckInternet.isNetworkAvailable(ctx.getApplicationContext())) {
            mAdViewBanner.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewBanner.loadAd(adRequest);
        } else {
            mAdViewBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the native ad when online; its failure listener sends the error code to analytics,
     * hides the native view and tries the banner, checking the network again since it may have
     * changed after the request.
     */
    public static void HienThiQCBannerNative(final Activity ctx) {
        final NativeExpressAdView mAdViewNative = (NativeExpressAdView) ctx.findViewById(R.id.adView);
        final AdView mAdViewBanner = (AdView) ctx.findViewById(R.id.adView_banner);

        // khoi tao QC banner
        if (CheckInternet.isNetworkAvailable(ctx.getApplicationContext())) {
            mAdViewNative.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewNative.loadAd(adRequest);
            mAdViewNative.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AppController.sendAnalytics("Native_ads_load_error:" + errorCode, "");
                    mAdViewNative.setVisibility(View.GONE);
                    if (CheckInternet.isNetworkAvailable(ctx.getApplicationContext())) {
                        mAdViewBanner.setVisibility(View.VISIBLE);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdViewBanner.loadAd(adRequest);
                    } else {
                        mAdViewBanner.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: both views are GONE, so they take no layout space.
            mAdViewNative.setVisibility(View.GONE);
            mAdViewBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Precondition: mInterstitialAd is non-null; each caller in this class creates it first or
     * runs from its listener.
     */
    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called every 4 s by RunnableRequestAd and before each show. It creates the ad when missing,
     * and otherwise requests one only when none is loaded or loading and the network is up, so
     * repeated calls don't stack requests.
     */
    public static void checkAndKhoitaoQuangcaoFull(Context ctx) {
        if (mInterstitialAd == null) {
            KhoitaoQuangCaoFull(ctx);
            return;
        }
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading() && CheckInternet.isNetworkAvailable(ctx)) {
            requestNewInterstitial();
        }
    }

    /**
     * Unlike the check above, this requests a new ad even when one is already loaded or loading,
     * and without a network check.
     */
    public static void KhoitaoQuangCaoFull(Context ctx) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(ctx.getApplicationContext());
            String ad_id = Common.AD_UNIT_ID_PHONE_MANHINH;
            mInterstitialAd.setAdUnitId(ad_id);
            // auto request a new interstitial when closed
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
        }
        requestNewInterstitial();
    }

    /**
     * Shows only when the preference flag is on, the gate is open and an ad is loaded. Example: a
     * tile tapped soon after a show finds flagQC 0 and shows nothing until the timer's next run
     * sets it back to 1.
     */
    public static void loadQCFull(Activity ac) {
        // check & load qc full
        if (isShowQcFull) {
            checkAndKhoitaoQuangcaoFull(ac);
            if (flagQC == 1 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                flagQC = 0;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel timer get location;
        if(myLocation!=null) {
            // Stops the pending location lookup while the screen is in the background.
            myLocation.cancelTimer();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen posts its own runnable, so this one's chain ends with it.
        h.removeCallbacks(rRequestAd);
    }

    /**
     * Builds a new dialog each time it is opened; the info and share rows both start InfoActivity,
     * while rate and feedback call static helpers on InfoActivity.
     */
    void showDialogMenuSetting() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.menu_home_setting);

        // show dialog;
        dialog.show();
        // The transparent window background lets the asset image set on bg form the visible shape
        // of the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View bg = dialog.findViewById(R.id.bg);
        bg.setBackgroundDrawable(DecodeIcon.getAssetImage(getApplicationContext(), "more_eng.png", "icon_home_setting"));
        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView ivthongtin = (ImageView) dialog.findViewById(R.id.img_thongtin);
        final ImageView ivdanhgia = (ImageView) dialog.findViewById(R.id.img_danhgia);
        final ImageView ivchiase = (ImageView) dialog.findViewById(R.id.img_chiase);
        final ImageView ivphanhoi = (ImageView) dialog.findViewById(R.id.img_phanhoi);

        View thongtin = dialog.findViewById(R.id.go_thongtin);
        View danhgia = dialog.findViewById(R.id.go_danhgia);
        View chiase = dialog.findViewById(R.id.go_chiase);
        View phanhoi = dialog.findViewById(R.id.go_phanhoi);

        // Click effects play on each row's icon, while the listener sits on the enclosing row
        // view.
        thongtin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(ivthongtin);
                Intent in = new Intent(getApplicationContext(), InfoActivity.class);
                startActivity(in);
            }
        });


        danhgia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(ivdanhgia);
                InfoActivity.rateapp(MainActivity.this);
            }
        });

        chiase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(ivchiase);
                Intent in = new Intent(getApplicationContext(), InfoActivity.class);
                startActivity(in);
            }
        });

        phanhoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(ivphanhoi);
                InfoActivity.sendFeedbackEmail(MainActivity.this);
            }
        });

    }

    void releaseQuangCao() {
        if (taskQC != null) {
            taskQC.cancel();
            taskQC = null;
        }
        // Also reopens the gate, so the first loadQCFull after a reset can show at once.
        flagQC = 1;
    }

    /**
     * Inner class, so run re-posts the outer rRequestAd field, the same instance onCreate posted,
     * on the static h.
     */
    class RunnableRequestAd implements Runnable {
        Activity ac;

        public RunnableRequestAd(Activity ac) {
            this.ac = ac;
        }

        @Override
        public void run() {
            // h is set in its static initialiser, so this only matters if it has been set to null.
            if (h == null)
                h = new Handler();
            MainActivity.checkAndKhoitaoQuangcaoFull(ac);
            // The runnable re-posts itself every 4000 ms, so the interstitial is checked and
            // re-requested every 4 s while the app runs. The chain stops through
            // h.removeCallbacksAndMessages in onBackPressed, or when this screen is destroyed.
            h.postDelayed(rRequestAd, 4000);
        }
    }

    /**
     * True for 2000 ms after a first back press.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Request code for the menu screens; handled in onActivityResult.
     */
    int REQUEST_back_changebackground = 15;
    /**
     * Request code for the system location settings screen.
     */
    int REQUEST_enable_locationprovider = 3;

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits. The static ad timer and the text data are
        // released only on this path; the pending 4 s ad runnable also in onDestroy.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            flagGetLocation = 0;
            releaseQuangCao();
            DataText.releaseResource();
            h.removeCallbacksAndMessages(null);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        String toast = "Press back again to exit";

        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        // This local Handler shadows the static h, so removeCallbacksAndMessages on h does not
        // cancel this reset.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;

            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from location settings re-checks the providers; if location is still off the
        // settings screen opens again, so the user is prompted until one is enabled.
        if (requestCode == REQUEST_enable_locationprovider) {
            CheckLocationProviderAndPromptEnable();
        } else if (requestCode == REQUEST_back_changebackground) {
            setRandomBackground();
            InfoActivity.hoiRateApp(this);
        }
    }

    /**
     * Starts ads from a stored location when there is one, otherwise from a fresh fix. It assigns
     * prefLocation, which the location callback writes to, so it must run before
     * GetAndStoreUserLocation.
     */
    void XulyUserLocationDeChayQcao() {
        prefLocation = getSharedPreferences("user_location2", MODE_PRIVATE);
        // lay location tu bo nho;
        // neu tu bo nho khong co thi yeu cau location provider va lay location;
        String latlong = prefLocation.getString("latlong", new String());
        if (latlong.equals(new String())) {
            // chua ton tai
            CheckLocationProviderAndPromptEnable();
        } else {
            // tu bo nho
            StringTokenizer sz = new StringTokenizer(latlong, "|");
            // Example: "10.5|106.7" yields lat 10.5 and lon 106.7; the format is the one
            // GetAndStoreUserLocation writes.
            double lat = Double.parseDouble(sz.nextToken());
            double lon = Double.parseDouble(sz.nextToken());
            // Ads start now from the stored fix; the refresh after this passes true, so its result
            // only updates storage and ads are not started twice.
            xulySauGettedUserLocation(lat, lon);
            // cap nhat lai location khi co;
            GetAndStoreUserLocation(true);
        }
    }

    void CheckLocationProviderAndPromptEnable() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // An empty or "0" list of allowed providers is taken to mean location is off.
        if (provider.equals("") || provider.equals("0")) {
            Toast.makeText(getApplicationContext(), "You need to enable GPS to use this application", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result comes back with request code 3, which calls this method again.
            startActivityForResult(intent, REQUEST_enable_locationprovider);
        } else {
            // chay get location va luu lai; tiep tuc chay quang cao tiep theo;
            GetAndStoreUserLocation(false);

        }
    }

    /**
     * The flag separates a first fix, which also starts ads, from a background refresh that only
     * stores it. A null location is ignored: nothing is stored and ads are not started.
     */
    void GetAndStoreUserLocation(final boolean isChayCapnhatLocation) {
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location loc) {
                if (loc != null) {
                    // only start the ads when this is not just a location update
                    if (!isChayCapnhatLocation) {
                        xulySauGettedUserLocation(loc.getLatitude(), loc.getLongitude());
                    }
                    // luon cap nhat location
                    SharedPreferences.Editor edit = prefLocation.edit();
                    // Stored as lat|lon from the doubles' default string form, the same format
                    // XulyUserLocationDeChayQcao splits on the bar.
                    edit.putString("latlong", loc.getLatitude() + "|" + loc.getLongitude());
                    edit.commit();
                }
            }
        };
        // Kept in a field so onPause can cancel its timer; a new call replaces the previous
        // instance.
        myLocation = new MyLocation();
        myLocation.getLocation(this, locationResult);
    }

    /**
     * Records the coordinates first, then shows the banner and rebuilds the interstitial and its
     * timer through XulyQuangCaoFull, as onCreate does.
     */
    void xulySauGettedUserLocation(double lat, double lon) {
        // co location moi chay qc ;
        initLocation(lat, lon);
        // khoi tao qc banner , qc full,
        HienThiQCBanner(this);
        XulyQuangCaoFull();
    }

    /**
     * Writes into the shared static userLocation.
     */
    void initLocation(double lat, double lon) {
        userLocation.setLatitude(lat);
        userLocation.setLongitude(lon);
    }

}
