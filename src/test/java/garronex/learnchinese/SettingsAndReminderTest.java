/*
 * Drives MainActivity, its settings dialog, InfoActivity and the reminder receivers against the
 * Robolectric application context. Started intents, toasts, dialogs, alarms and notifications are
 * all read back from their shadows. Started intents are only recorded, so tests pull each one with
 * getNextStartedActivity, and comeBack feeds a cancelled result back to the home screen. Alarms
 * are not delivered, so fire passes the saved broadcast to AlarmNotificationReceiver after
 * dailyAlarmAt20 has checked its repeat, time and target.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import common_activity.InfoActivity;
import gardario.korean.untils.Constants;
import gardario.korean.untils.Tools;

/** The home menu, the settings dialog, the Info screen's actions and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndReminderTest {
    /**
     * Robolectric's application context, which holds the shared preferences, package manager and
     * system services the tests read.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyMenuTitleOpensARegisteredScreen() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        for (String t : HomeTest.TITLES) {
            Screens.tapText(home.getWindow().getDecorView(), t);
            // getNextStartedActivity takes the intent out of the queue, so each pass reads only
            // the intent its own tap started.
            Intent in = shadowOf(home).getNextStartedActivity();
            assertNotNull(t + " opened nothing", in.getComponent());
            // throws when the screen is not in the manifest
            app.getPackageManager().getActivityInfo(in.getComponent(), 0);
            // Weather is the one title whose target class is also checked.
            if (t.equals("Weather")) {
                assertEquals(WeatherChung.class.getName(), in.getComponent().getClassName());
            }
        }
    }

    @Test
    public void comingBackPicksABackgroundAndAsksToRateEveryThirdTimeUntilRated() {
        // Starts the rate counter at zero, so the third return is the one that asks.
        Tools.getPref(app).edit().putInt(Constants.RATE_COUNT, 0).commit();
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        for (int i = 1; i <= 3; i++) {
            comeBack(home, "Chinese Grammar");
            // Returns 1 and 2 show no dialog; the third return shows the rate dialog.
            assertEquals(i == 3, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Agreeing opens the app's store page with a market link.
        Screens.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=garronex.learnchinese",
                shadowOf(home).getNextStartedActivity().getDataString());

        for (int i = 0; i < 3; i++) {
            comeBack(home, "Chinese Grammar");
        }
        // Three more returns build no new dialog, so the latest dialog is still the same object.
        assertSame("rated: not asked again", ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Moves the clock 2.1 s on, past the two-second window the first back opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse("a back after 2 s only warns again", home.isFinishing());
        // A second back within the window finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsDialogOpensInfoRateShareAndFeedback() {
        // Without a mailto handler the feedback intent would not resolve.
        addMailApp();
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        // The toolbar menu button opens the settings dialog.
        Screens.tap(home.findViewById(R.id.toolbar_menu));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());

        Screens.tap(d.findViewById(R.id.go_thongtin));
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(d.findViewById(R.id.go_danhgia));
        assertEquals("market://details?id=garronex.learnchinese", shadowOf(home).getNextStartedActivity().getDataString());
        // Share also opens InfoActivity.
        Screens.tap(d.findViewById(R.id.go_chiase));
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(d.findViewById(R.id.go_phanhoi));
        // Feedback is sent through a chooser, with the mail intent carried inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("OS: Android"));
    }

    @Test
    public void infoActionsStartTheirIntentsOrToastWithoutNetwork() {
        addMailApp();
        InfoActivity info = Screens.start(InfoActivity.class, new Intent());
        // ids and starts are parallel arrays: each button's expected action sits at the same
        // index.
        int[] ids = {R.id.info_email1, R.id.info_fb, R.id.info_twitter, R.id.info_rate, R.id.info_email};
        String[] starts = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER};
        for (int i = 0; i < ids.length; i++) {
            Screens.tap(info.findViewById(ids[i]));
            assertEquals(starts[i], shadowOf(info).getNextStartedActivity().getAction());
            if (ids[i] == R.id.info_twitter) {
                // Twitter shows its no-app toast and still starts a view intent.
                assertEquals("No Twitter app found...", ShadowToast.getTextOfLatestToast());
            }
        }

        // Takes the network away; from then on every button must only toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : ids) {
            // Clears earlier toasts, so the check sees this tap's toast alone.
            ShadowToast.reset();
            Screens.tap(info.findViewById(id));
            assertNull(shadowOf(info).getNextStartedActivity());
            assertEquals("No internet connection available ...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void firstLaunchSchedulesTheDailyReminderWhichNotifiesOncePerDay() {
        Screens.start(MainActivity.class, new Intent());
        // First launch stores the reminder setting value under nhacnho.
        assertEquals("co", app.getSharedPreferences("nhacnho", Context.MODE_PRIVATE).getString("nhacnho", ""));
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarmAt20();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        fire(alarm);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Learn Chinese", n.extras.getString(Notification.EXTRA_TITLE));
        // The channel has to be registered, or the notification would not show.
        assertNotNull("the notification needs a channel to show", nm.getNotificationChannel(n.getChannelId()));

        nm.cancelAll();
        // A second firing on the same day posts nothing, since the notifications were cancelled
        // and none came back.
        fire(alarm);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootReschedulesAndAReminderTurnedOffPostsNothing() {
        // The boot receiver schedules the same daily alarm again.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        dailyAlarmAt20();

        // Changing the stored setting turns the reminder off, so the receiver must post nothing.
        app.getSharedPreferences("nhacnho", Context.MODE_PRIVATE).edit().putString("nhacnho", "khong").commit();
        new AlarmNotificationReceiver().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    private ShadowAlarmManager.ScheduledAlarm dailyAlarmAt20() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The next trigger lies in the future, at most a day and an hour ahead; e.g. at 21:30 it
        // is 20:00 the next day, 22.5 h away.
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent is aimed at AlarmNotificationReceiver.
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /** The alarm goes off: its broadcast reaches the receiver it names (Robolectric does not route it). */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        new AlarmNotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    }

    /** Opens the menu screen and comes back from it, as MainActivity gets its result. */
    private void comeBack(MainActivity home, String title) {
        Screens.tapText(home.getWindow().getDecorView(), title);
        Intent in = shadowOf(home).getNextStartedActivity();
        ImageView bg = home.findViewById(R.id.bg_main);
        // Clearing the background first means a drawable found afterwards must have been loaded by
        // the return.
        bg.setImageDrawable(null);
        // A cancelled result is enough to run MainActivity's return handling.
        shadowOf(home).receiveResult(in, android.app.Activity.RESULT_CANCELED, null);
        Screens.settle();
        assertNotNull("a background is loaded again", bg.getDrawable());
    }

    /** A mail app on the device, so the mail intents resolve. */
    private void addMailApp() {
        // A made-up mail component that exists only inside the shadow package manager.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter f = new IntentFilter(Intent.ACTION_SENDTO);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, f);
    }
}
