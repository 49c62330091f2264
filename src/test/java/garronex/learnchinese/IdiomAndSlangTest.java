/*
 * Opens the idiom and slang screens from home with the ReadingListsTest helpers and checks their
 * lists. The idiom menu leads both to a story list and to an alphabetically indexed dictionary,
 * while the slang screen shows an indexed list whose rows open a web page. The position helper
 * turns a letter into its section number in SECTIONS and asks the list's SectionIndexer for the
 * first row of that section.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.models.ThanhnguModel;

@RunWith(RobolectricTestRunner.class)
public class IdiomAndSlangTest {

    /**
     * Section 0 is '#' and 'A' to 'Z' follow as sections 1 to 26, so indexOf gives the section
     * number directly, e.g. 'S' gives 19.
     */
    static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    static int position(ListView lv, char letter) {
        return ((SectionIndexer) lv.getAdapter()).getPositionForSection(SECTIONS.indexOf(letter));
    }

    @Test
    public void idiomMenuOpensTheStoriesAndTheIndexedDictionary() throws Exception {
        Activity menu = ReadingListsTest.open("Chinese Idiom");
        assertEquals(ThanhNguActivity.class, menu.getClass());

        Activity stories = ReadingListsTest.tapRow(menu, "Chinese Idiom Story");
        assertEquals(ChuyenThanhNgu.class, stories.getClass());
        Activity d = ReadingListsTest.tapRow(stories, "守株待兔 Waiting for a hare by a tree stump");
        assertEquals("守株待兔 Waiting for a hare by a tree stump", ReadingListsTest.toolbar(d));
        // The story details screen learns which data set to read from the datatype extra.
        assertEquals(2273, d.getIntent().getIntExtra("datatype", 0));
        // The toolbar_addyeuthich button is hidden on idiom story pages.
        assertEquals(View.GONE, d.findViewById(R.id.toolbar_addyeuthich).getVisibility());

        Activity dict = ReadingListsTest.tapRow(menu, "Chinese Idiom");
        assertEquals(TuDienThanhNgu.class, dict.getClass());
        List<String> shown = Screens.texts(dict.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("半途而废 (bàn tú ér fèi): give up halfway"));
        // The dialog shown while the dictionary loads must be gone once its rows are on screen.
        assertFalse("loading dialog still up", ShadowDialog.getLatestDialog().isShowing());
        ListView lv = dict.findViewById(R.id.thanhngu_tudien_lv);
        // Seven idioms in all, the last of them at position 6.
        assertEquals(7, lv.getCount());
        assertEquals("一石二鸟 (yī shí èr niǎo): kill two birds with one stone",
                ((ThanhnguModel) lv.getItemAtPosition(6)).getTitle());
        // 'S' is section 19 and its first idiom sits at row 4; 'Y' is section 25 and starts at row
        // 6, the last row.
        assertEquals(4, position(lv, 'S'));
        assertEquals(6, position(lv, 'Y'));
        // A letter without idioms goes to the nearest earlier one that has some.
        assertEquals(1, position(lv, 'E'));
        // 'A' maps to the very first row.
        assertEquals(0, position(lv, 'A'));
    }

    @Test
    public void slangListsUnderItsIndexAndOpensItsText() throws Exception {
        Activity slang = ReadingListsTest.open("Chinese slang");
        ListView lv = slang.findViewById(R.id.thanhngu_tudien_lv);
        // Six slang entries; 'G' (section 7) starts at row 2 and 'T' (section 20) at row 5.
        assertEquals(6, lv.getCount());
        assertEquals(2, position(lv, 'G'));
        assertEquals(5, position(lv, 'T'));

        // Slang rows open DetailsWebview, with the entry as toolbar title and its explanation in
        // the loaded page.
        DetailsWebview d = (DetailsWebview) ReadingListsTest.tapRow(slang, "Gěi lì (给力)");
        assertEquals("Gěi lì (给力)", ReadingListsTest.toolbar(d));
        assertTrue(DetailsWebviewTest.page(d).contains("awesome, great, really helpful"));
        assertEquals(View.GONE, d.findViewById(R.id.toolbar_addyeuthich).getVisibility());
    }
}
