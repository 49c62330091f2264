/*
 * Sets up Google Analytics and Firebase Analytics once, when the application is created, and
 * exposes them through static members. onCreate stores the instance and creates a tracker with
 * exception reporting, advertising-id collection and automatic activity tracking. It also gets the
 * Firebase instance that the static send methods use, so those methods depend on onCreate having
 * run first.
 */
package garronex.learnchinese;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
	private static FirebaseAnalytics mFirebaseAnalytics;
    public static GoogleAnalytics analytics() {
        return analytics;
    }
    public static Tracker tracker() {
        return tracker;
    }

	
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

	public static void sendAnalytics(String activityName, String action) {
		Bundle params = new Bundle();
		params.putString("action", action);
		// The first argument becomes the Firebase event name, and the second is sent as its
		// "action" parameter.
		mFirebaseAnalytics.logEvent(activityName, params);
	}

	/** A page was opened. */
	public static void sendAnalyticMoTrang(String page) {
		sendAnalytics(page, "Vào trang");
	}

	/** An action inside a page, named like "Info_Feedback". */
	public static void sendAnalyticTrongTrang(String action) {
		sendAnalytics(action, "Trong trang");
	}


    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
