/*
 * Robolectric tests that drive a small screen built on LibMainActivity through its toolbar, back
 * key, ads and location lookup. Screen lays out the three views the tests look up, then hands over
 * to LibMainActivity.onCreate, and each test starts a new one through Screens.start. The tests
 * read and set static members of LibMainActivity (mInterstitialAd, flagQC, userLocation), so
 * whatever one call leaves there is what the next call sees. Network, permission and
 * location-provider state are changed on Robolectric shadows before the calls that should react to
 * them.
 */
package telvadex.benhvathuoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common_activity.InfoActivity;
import common_logic.getuserlocation.API_GetUserLocationChayQuangCao;

import garronex.learnchinese.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A screen built on LibMainActivity: toolbar, back to exit, ads and the user's location. */
@RunWith(RobolectricTestRunner.class)
public class LibMainActivityTest {
    /** A screen as the README shows: its views first, then LibMainActivity's set-up. */
    public static class Screen extends LibMainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // the screen's layout, built here as a test cannot add a layout resource
            LinearLayout root = new LinearLayout(this);
            root.addView(view(new ImageView(this), R.id.left_img));
            root.addView(view(new ImageView(this), R.id.right_img));
            root.addView(view(new AdView(this, null), R.id.adView));
            setContentView(root);
            // The views are added first so they are already in place when LibMainActivity's set-up
            // runs.
            super.onCreate(savedInstanceState);
        }

        /**
         * Sets the id and returns the same view, so it can be passed straight to addView.
         */
        private static View view(View v, int id) {
            v.setId(id);
            return v;
        }
    }

    /**
     * The application context gives the system services whose shadows the tests change.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void toolbarLeftOpensInfoAndBackTwiceExits() {
        Screen s = Screens.start(Screen.class, new Intent());
        Screens.tap(s.findViewById(R.id.left_img));
        assertEquals(InfoActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast and leaves the screen open; the second one
        // finishes it.
        s.onBackPressed();
        assertEquals("Pressed again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void adsShowOnlyOnlineAndTheNextScreenAlwaysOpens() {
        Screen s = Screens.start(Screen.class, new Intent());
        InterstitialAd made = LibMainActivity.mInterstitialAd;
        assertNotNull("LibMyGlobal.khoitao builds the interstitial", made);

        // The network is still in its default connected state here, so the banner is shown.
        LibMainActivity.HienThiQCBanner(s);
        assertEquals(View.VISIBLE, s.findViewById(R.id.adView).getVisibility());
        Intent next = new Intent(s, InfoActivity.class);
        LibMainActivity.flagQC = 1;
        LibMainActivity.loadQCFullSaudoMoActivitymoi(s, next);
        assertEquals(next, shadowOf(s).getNextStartedActivity());
        // The stub InterstitialAd never reports itself loaded, so this call always takes the no-ad
        // path: it opens the next screen and builds a new interstitial.
        assertNotSame("no ad loaded: a new one is asked for", made, LibMainActivity.mInterstitialAd);

        // With no active network the device looks offline: the banner is hidden, but the next
        // screen must still open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LibMainActivity.HienThiQCBanner(s);
        assertEquals(View.GONE, s.findViewById(R.id.adView).getVisibility());
        LibMainActivity.loadQCFullSaudoMoActivitymoi(s, next);
        assertEquals(next, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void locationAsksForPermissionAndAProviderThenTakesTheFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers start off, so once permission is granted the lookup has no provider and
        // sends the user to the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Screen s = Screens.start(Screen.class, new Intent());
        API_GetUserLocationChayQuangCao.GetUserLocation(s);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(s).getNextStartedActivity().getAction());

        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is now granted, so this second call gets past the permission check and stops
        // at the provider check.
        API_GetUserLocationChayQuangCao.GetUserLocation(s);
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sends the settings result back to the screen with GPS now on, so the fix simulated next
        // can reach LibMainActivity.userLocation.
        shadowOf(s).receiveResult(settings, Activity.RESULT_OK, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(lm).simulateLocation(fix);
        Screens.settle();
        // The tiny tolerance is enough because the stored coordinates are the same doubles that
        // were set on the fix.
        assertEquals(39.9, LibMainActivity.userLocation.getLatitude(), 1e-9);
        assertEquals(116.4, LibMainActivity.userLocation.getLongitude(), 1e-9);
    }
}
