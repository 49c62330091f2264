/*
 * Starts MainV2 directly with an empty intent and reads its visible texts in screen order. The
 * first text must be the app title, and from Daily Conversation onward the menu titles must follow
 * in a fixed order. Tapping a cell is expected to raise a toast carrying the cell's title.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** MainV2, which nothing starts, shows its menu and a tap shows the item's title. */
@RunWith(RobolectricTestRunner.class)
public class MainV2Test {
    @Test
    public void showsItsMenuAndATapShowsTheTitle() {
        MainV2 v2 = Screens.start(MainV2.class, new Intent());
        List<String> shown = Screens.texts(v2.getWindow().getDecorView());
        assertEquals("Learn Chinese", shown.get(0));
        // This menu differs from the home menu: it has no Chinese songs or Tutoring video entries,
        // and it lists Chinese Pinyin twice, the second time after Chinese Culture.
        assertEquals(Arrays.asList("Daily Conversation", "Chinese Pinyin", "Chinese Character",
                "Chinese Grammar", "Chinese Classes", "Chinese Idiom", "Chinese slang", "Chinese Poems",
                "Tongue-twister", "Chinese Culture", "Chinese Pinyin", "World Heritage Sites in China",
                "The Arts in China", "Chinese Food", "Weather", "Favorite"),
                shown.subList(shown.indexOf("Daily Conversation"), shown.size()));
        Screens.tapText(v2.getWindow().getDecorView(), "Weather");
        assertEquals("Weather", ShadowToast.getTextOfLatestToast());
    }
}
