/*
 * Opens list screens from the home menu and checks their rows, their tab switching and the extras
 * that tapped rows pass on. The static helpers are shared with IdiomAndSlangTest: open taps a home
 * title and starts the screen it asked for, listShowing finds the visible list whose rows show a
 * text, and tapRow clicks that row and starts the next screen. Before each test the retained image
 * cache is emptied, so thumbnails begin from nothing.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingListsTest {

    @Before
    public void freshImageCache() {
        // Drops any bitmaps kept by an earlier test, so thumbnail checks start from an empty
        // cache.
        RetainCache.getOrCreateRetainableCache().mRetainedCache = null;
    }

    static Activity open(String menuTitle) throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        Screens.tapText(home.getWindow().getDecorView(), menuTitle);
        return Screens.next(home);
    }

    /** The shown list whose rows hold {@code text}. */
    static ListView listShowing(View root, String text) {
        // Hidden subtrees are skipped along with all their children, so lists on hidden pages are
        // never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first: the first visible ListView with a row showing the text wins.
        if (root instanceof ListView && Screens.withText(root, text) != null) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing {@code text} and returns the screen it opens. */
    static Activity tapRow(Activity a, String text) throws Exception {
        ListView lv = listShowing(a.getWindow().getDecorView(), text);
        assertNotNull("no list row shows " + text, lv);
        // Only rows that are laid out are children, so the text must be on screen to be tapped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (Screens.withText(row, text) != null) {
                // Children cover only the visible rows, so the adapter position is the first
                // visible position plus the child index; e.g. first visible 3 and child 1 give 4.
                int pos = lv.getFirstVisiblePosition() + i;
                lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
                Screens.settle();
                return Screens.next(a);
            }
        }
        // Reached when the text is in the list but in none of its direct child rows.
        throw new AssertionError("no row " + text);
    }

    static String toolbar(Activity details) {
        return ((TextView) details.findViewById(R.id.toolbar_text)).getText().toString();
    }

    @Test
    public void grammarTabsSwitchByHeaderAndPagerAndOpenTheirItems() throws Exception {
        ChineseGrammar g = (ChineseGrammar) open("Chinese Grammar");
        View root = g.getWindow().getDecorView();
        List<String> shown = Screens.texts(root);
        assertTrue(shown.toString(), shown.contains("The verb 是 (shì)"));
        assertFalse(shown.contains("The particle 了 (le)"));

        Screens.tapText(root, "Intermediate");
        // Intermediate is page 1; the header tap moves the pager there.
        assertEquals(1, g.mViewPager.getCurrentItem());
        shown = Screens.texts(root);
        assertTrue(shown.toString(), shown.contains("The particle 了 (le)"));
        assertFalse(shown.contains("The verb 是 (shì)"));
        assertEquals(Color.BLACK, g.titleTab2.getCurrentTextColor());
        assertEquals(View.GONE, g.spanTab1.getVisibility());

        // Changing the page through the pager itself must update the headers just as a header tap
        // does.
        g.mViewPager.setCurrentItem(2);
        Screens.settle();
        assertEquals(Color.BLACK, g.titleTab3.getCurrentTextColor());
        assertEquals(Color.parseColor("#a9a9a9"), g.titleTab2.getCurrentTextColor());
        assertEquals(View.VISIBLE, g.spanTab3.getVisibility());

        Activity d = tapRow(g, "The passive with 被 (bèi)");
        assertEquals(DetailsWebview.class, d.getClass());
        assertEquals("The passive with 被 (bèi)", toolbar(d));
        // The passive is the second row (index 1) of the last grammar tab, and it opens with
        // datatype 2270.
        assertEquals(2270, d.getIntent().getIntExtra("datatype", 0));
        assertEquals(1, d.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void classesCultureAndTheFiveListsShowItemsWithPlaceholderAndOpenThem() throws Exception {
        // No network: every thumbnail keeps the placeholder.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Columns: home title, expected toolbar text, row to tap, expected datatype extra.
        String[][] cases = {
                {"Chinese Classes", "Chinese Classes", "Lesson 2: Numbers", "2297"},
                {"Chinese Culture", "Chinese Culture", "Mid-Autumn Festival 中秋节", "2276"},
                {"The Arts in China", "The Arts", "Peking Opera 京剧", "2306"},
                {"Chinese Food", "Chinese Food", "Peking Duck 北京烤鸭", "2309"},
                {"Chinese Poems", "Chinese Poems", "春晓 Spring Morning (Meng Haoran)", "2279"},
                {"Tongue-twister", "Tongue-twister", "Eating grapes 吃葡萄", "2282"},
                {"World Heritage Sites in China", "World Heritage Sites", "The Forbidden City 故宫", "2303"},
        };
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        for (String[] c : cases) {
            // The home screen is reused for every case, since each tap only records a new started
            // intent.
            Screens.tapText(home.getWindow().getDecorView(), c[0]);
            Activity list = Screens.next(home);
            View root = list.getWindow().getDecorView();
            // The home title is passed as the failure message, so a failure names its case.
            assertEquals(c[0], c[1], ((TextView) list.findViewById(R.id.toolbarchung_text)).getText().toString());
            ListView lv = listShowing(root, c[2]);
            assertNotNull(c[0] + ": " + Screens.texts(root), lv);
            assertEquals(c[0], 2, lv.getCount());
            // Only rows that are laid out are checked for the ic_launcher placeholder.
            for (int i = 0; i < lv.getChildCount(); i++) {
                ImageView thumb = lv.getChildAt(i).findViewById(R.id.itemlv_icon);
                assertEquals(c[0], R.drawable.ic_launcher,
                        Shadows.shadowOf(thumb.getDrawable()).getCreatedFromResId());
            }
            Activity d = tapRow(list, c[2]);
            assertEquals(c[2], toolbar(d));
            assertEquals(Integer.parseInt(c[3]), d.getIntent().getIntExtra("datatype", 0));
            // In every list the tapped row is the second item, index 1.
            assertEquals(1, d.getIntent().getIntExtra("index", -1));
        }
    }

    @Test
    public void listWithoutItsActivityExtraShowsNothing() {
        // Without the extra that names its data, the list screen starts with zero rows.
        ListDataTextActivity a = Screens.start(ListDataTextActivity.class, new Intent());
        assertEquals(0, ((ListView) a.findViewById(R.id.sacmautq_lv)).getCount());
    }
}
