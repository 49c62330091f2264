/*
 * Runs the weather screens against the local port-80 server, which is started once for the class.
 * Each test opens the summary from the home menu and waits for its progress bar to disappear.
 * Details, the city list and the search screen are opened by buttons. Results travel back through
 * returnResult, which feeds a finished child's result to its parent by hand, innermost screen
 * first. The text helpers read TextViews by id, and the row helpers build each adapter view
 * directly rather than reading laid-out children.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The seven day views on the details screen; each one is searched below for its date, sunrise,
     * high temperature and four blocks.
     */
    static final int[] DAYS = {R.id.view_ngay1, R.id.view_ngay2, R.id.view_ngay3, R.id.view_ngay4,
            R.id.view_ngay5, R.id.view_ngay6, R.id.view_ngay7};
    /**
     * Each entry holds one block's image, temperature and humidity ids, read below as b[0], b[1]
     * and b[2].
     */
    static final int[][] BLOCKS = {{R.id.iv_weatherSang, R.id.tv_doC_weatherSang, R.id.tv_doAm_weatherSang},
            {R.id.iv_weatherTrua, R.id.tv_doC_weatherTrua, R.id.tv_doAm_weatherTrua},
            {R.id.iv_weatherChieu, R.id.tv_doC_weatherChieu, R.id.tv_doAm_weatherChieu},
            {R.id.iv_weatherDem, R.id.tv_doC_weatherDem, R.id.tv_doAm_weatherDem}};

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void weatherShowsTheDefaultCityAndOpensDetails() throws Exception {
        WeatherChung w = openWeather();
        assertEquals("Hanoi", text(w, R.id.weatherchung_thanhpho));
        assertShowsWeather(w);
        Screens.tap(w.findViewById(R.id.weatherchung_btnchitiet));
        assertEquals(WeatherChitiet.class, Screens.next(w).getClass());
    }

    @Test
    public void aCityTheFeedDoesNotKnowEndsLoadingWithAMessage() throws Exception {
        // The city is written to user_location before the screen opens; commit writes
        // synchronously, so the value is in place when openWeather runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_location", Context.MODE_PRIVATE)
                .edit().putString("city", "Atlantis").commit();
        WeatherChung w = openWeather();
        assertEquals("Atlantis", text(w, R.id.weatherchung_thanhpho));
        // The unknown name is still shown, and loading ends with this toast; openWeather has
        // already required the progress bar to be gone.
        assertEquals("Cannot load the weather.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowNowAndSevenDaysOfBlocks() throws Exception {
        Activity d = openDetails(openWeather());
        assertEquals("Hanoi", text(d, R.id.tv_location_city));
        assertTrue(text(d, R.id.tv_timeCurrent_wearther).matches("\\d\\d:\\d\\d"));
        // Compared with the device's current date in the same format, so the shown date must be
        // today's.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(d, R.id.tv_dateCurrent));
        assertTrue(text(d, R.id.tv_locationCurr_doAm).matches("\\d+%"));
        assertTrue(text(d, R.id.tv_locationCurr_Apsuat).matches("\\d+ mb"));
        assertTrue(text(d, R.id.tv_locationCurr_tamNhin).matches("\\d+km"));
        assertTrue(text(d, R.id.tv_locationCurr_tocDoGio).matches("\\d+km/h"));
        // Dates are collected in a set, so two days with the same date would leave fewer than
        // seven entries and fail below.
        Set<String> dates = new HashSet<>();
        for (int day : DAYS) {
            View v = d.findViewById(day);
            dates.add(text(v, R.id.tv_date));
            // Sunrise uses a 12-hour clock with an AM/PM suffix, unlike the 24-hour current time
            // above.
            assertTrue(text(v, R.id.tv_timeBinhMinh).matches("\\d\\d:\\d\\d [AP]M"));
            assertTrue(text(v, R.id.tv_nhietdoCaoNhat).matches("-?\\d+ºC"));
            for (int[] b : BLOCKS) {
                assertNotNull(((ImageView) v.findViewById(b[0])).getDrawable());
                assertTrue(text(v, b[1]).matches("-?\\d+ºC"));
                assertTrue(text(v, b[2]).matches("\\d+%"));
            }
        }
        assertEquals(7, dates.size());
    }

    @Test
    public void aChosenCityIsFetchedAndShown() throws Exception {
        WeatherChung w = openWeather();
        Activity d = openDetails(w);
        Activity cities = openByButton(d, R.id.toolbar_thanhpho_china);
        ListView lv = cities.findViewById(R.id.thanhpho_china_lv);
        // rows builds a view for every adapter position, so cities below the visible area still
        // count.
        assertTrue(rows(lv).containsAll(List.of("Beijing", "Shanghai", "Guangzhou")));
        tapRow(lv, "Shanghai");
        // Results pass back one level at a time, innermost first: from the city list to details,
        // then from details to the summary, which then reloads.
        returnResult(cities, d);
        returnResult(d, w);
        waitForWeather(w);
        assertEquals("Shanghai", text(w, R.id.weatherchung_thanhpho));
        assertShowsWeather(w);
    }

    @Test
    public void findCityListsTheServersMatchesAndReturnsThePick() throws Exception {
        WeatherChung w = openWeather();
        Activity d = openDetails(w);
        Activity cities = openByButton(d, R.id.toolbar_thanhpho_china);
        // The search screen is reached with the same toolbar id, this time tapped on the city list
        // screen.
        Activity find = openByButton(cities, R.id.toolbar_thanhpho_china);
        ListView lv = find.findViewById(R.id.timkiem_lv);
        search(find, "Atlantis");
        assertEquals(0, lv.getCount());
        search(find, "上海");
        // An unknown name must leave zero rows, and the Chinese name must give exactly one row
        // whose text ends in a space.
        assertEquals(List.of("Shanghai ( China ) "), rows(lv));
        tapRow(lv, "Shanghai ( China ) ");
        returnResult(find, cities);
        returnResult(cities, d);
        returnResult(d, w);
        waitForWeather(w);
        // The summary shows the picked row's text exactly as it was listed, country part and
        // trailing space included.
        assertEquals("Shanghai ( China ) ", text(w, R.id.weatherchung_thanhpho));
        assertShowsWeather(w);
    }

    private static WeatherChung openWeather() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        Screens.tapText(home.getWindow().getDecorView(), "Weather");
        WeatherChung w = (WeatherChung) Screens.next(home);
        waitForWeather(w);
        return w;
    }

    private static Activity openDetails(WeatherChung w) throws Exception {
        return openByButton(w, R.id.weatherchung_btnchitiet);
    }

    private static Activity openByButton(Activity from, int id) throws Exception {
        Screens.tap(from.findViewById(id));
        return Screens.next(from);
    }

    private static void waitForWeather(WeatherChung w) {
        waitUntilGone(w.findViewById(R.id.weatherchung_progress));
    }

    private static void waitUntilGone(View progress) {
        // Up to 30 settle rounds; if the bar is still not GONE afterwards, including when it ends
        // INVISIBLE, the assertion fails with still loading.
        for (int i = 0; i < 30 && progress.getVisibility() == View.VISIBLE; i++) {
            Screens.settle();
        }
        assertEquals("still loading", View.GONE, progress.getVisibility());
    }

    private static void assertShowsWeather(WeatherChung w) {
        assertTrue(text(w, R.id.weatherchung_nhietdo).matches("-?\\d+ºC"));
        assertNotNull(((ImageView) w.findViewById(R.id.weatherchung_imgweather)).getDrawable());
    }

    private static void search(Activity find, String name) {
        ((EditText) find.findViewById(R.id.edt_search)).setText(name);
        Screens.tap(find.findViewById(R.id.search_go));
        waitUntilGone(find.findViewById(R.id.timkiem_progress));
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity child, Activity parent) {
        // The child must have called finish; its starting intent, result code and result intent
        // are handed to the parent, and settle lets the parent act on them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        Screens.settle();
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // getView with a null convertView builds a new row for each position.
            out.add(text(lv.getAdapter().getView(i, null, lv), R.id.txt_thanhngu));
        }
        return out;
    }

    private static void tapRow(ListView lv, String name) {
        int i = rows(lv).indexOf(name);
        assertTrue(name + " not listed", i >= 0);
        // The view passed is built fresh by the adapter, so rows that are not on screen can be
        // clicked too.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
        Screens.settle();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
