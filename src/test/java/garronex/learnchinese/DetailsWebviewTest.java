/*
 * Robolectric tests of the detail web screens. Items opened from the reading lists show their HTML
 * and a heart in the toolbar whose drawable tells whether the item is a favourite. Tapping the
 * heart toggles the favourite, shows a toast and writes to one of two tables: the Chinese Food
 * item goes into the special table by datatype and index, and the poem into the plain table by
 * title. The last test checks that two screens load a bundled asset page that holds a known text.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.utils.MySQLiteYeuthich;
import app.utils.MySQLiteYeuthichDacBiet;

@RunWith(RobolectricTestRunner.class)
public class DetailsWebviewTest {

    static String page(Activity a) {
        WebView wv = a.findViewById(R.id.webview);
        // Returns the HTML of the last loadDataWithBaseURL call recorded by the shadow WebView.
        return Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    static int icon(Activity d) {
        ImageView iv = d.findViewById(R.id.toolbar_addyeuthich);
        // The heart must be visible before its image counts; the result is the resource id the
        // drawable came from, bothich or thich.
        assertEquals(View.VISIBLE, iv.getVisibility());
        return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    static void tapFavourite(Activity d, String toast) {
        Screens.tap(d.findViewById(R.id.toolbar_addyeuthich));
        // Checks the most recent toast, so each tap must produce its own toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheItemAndTogglesASpecialFavouriteByDatatypeAndIndex() throws Exception {
        Activity food = ReadingListsTest.open("Chinese Food");
        Activity d = ReadingListsTest.tapRow(food, "Dumplings 饺子");
        assertEquals("Dumplings 饺子", ReadingListsTest.toolbar(d));
        assertTrue(page(d).contains("<h3>饺子 jiǎozi - dumplings</h3><p>Thin dough wrapped"));
        assertEquals(R.drawable.bothich, icon(d));

        tapFavourite(d, "Favorited");
        assertEquals(R.drawable.thich, icon(d));
        // The dumpling item is stored in the special table under datatype 2309, index 0, and is
        // not written to the plain table by title.
        assertTrue(MySQLiteYeuthichDacBiet.KiemTraDathich(d, 2309, 0));
        assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(d, "Dumplings 饺子"));

        // Opened again, the item shows as a favourite; a tap removes it.
        d = ReadingListsTest.tapRow(food, "Dumplings 饺子");
        assertEquals(R.drawable.thich, icon(d));
        tapFavourite(d, "Removed from favorite");
        assertEquals(R.drawable.bothich, icon(d));
        assertFalse(MySQLiteYeuthichDacBiet.KiemTraDathich(d, 2309, 0));
    }

    @Test
    public void togglesAnOtherFavouriteByTitle() throws Exception {
        Activity poems = ReadingListsTest.open("Chinese Poems");
        Activity d = ReadingListsTest.tapRow(poems, "静夜思 Quiet Night Thoughts (Li Bai)");
        tapFavourite(d, "Favorited");
        assertEquals(R.drawable.thich, icon(d));
        assertTrue(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(d, "静夜思 Quiet Night Thoughts (Li Bai)"));
        // The poem goes only into the plain table: nothing is stored in the special table under
        // 2279, index 0.
        assertFalse(MySQLiteYeuthichDacBiet.KiemTraDathich(d, 2279, 0));

        d = ReadingListsTest.tapRow(poems, "静夜思 Quiet Night Thoughts (Li Bai)");
        assertEquals(R.drawable.thich, icon(d));
        tapFavourite(d, "Removed from favorite");
        assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(d, "静夜思 Quiet Night Thoughts (Li Bai)"));
    }

    @Test
    public void idiomAndCentrePagesShowTheirBundledPages() throws Exception {
        // Each case gives the activity class name, the asset file it should load and a text that
        // file must contain.
        String[][] cases = {
                {ThanhNgu942.class.getName(), "ThanhNguTrungViet.htm", "一石二鸟"},
                {TrungTamTQ.class.getName(), "TrungTamTiengTrung.htm", "Chọn trung tâm học tiếng Trung"},
        };
        for (String[] c : cases) {
            // Starts each screen by class name with an explicit intent, as the launcher would.
            Activity a = Screens.start(Class.forName(c[0]).asSubclass(Activity.class),
                    new Intent().setClassName("garronex.learnchinese", c[0]));
            WebView wv = a.findViewById(R.id.webview);
            // These screens load the asset by URL, so the shadow records the URL and not the page
            // data.
            assertEquals("file:///android_asset/" + c[1], Shadows.shadowOf(wv).getLastLoadedUrl());
            // The shadow WebView does not render, so the asset is read directly to prove it holds
            // the expected text.
            try (InputStream in = a.getAssets().open(c[1])) {
                assertTrue(c[1], new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(c[2]));
            }
        }
    }
}
