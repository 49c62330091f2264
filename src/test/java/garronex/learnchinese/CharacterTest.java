/*
 * Robolectric tests of the Chinese Character screen opened from home through PinyinTest's helpers.
 * The articles tab lists articles and opens one in DetailsWebview, whose HTML the html helper
 * reads from the WebView shadow. The Letters tab shows the pinyin letter list and opens a writing
 * in DetailsChuviet, and the pager leads back to the articles. The last test holds thumbnail
 * downloads in a queue to check that a reused row keeps only its current article's image.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

    static String html(Activity details) {
        // Returns the HTML passed to the last loadDataWithBaseURL call the shadow WebView
        // recorded.
        return Shadows.shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlesTabListsTheArticlesAndOpensOne() throws Exception {
        Activity a = PinyinTest.openFromHome("Chinese Character");
        List<String> shown = Screens.texts(PinyinTest.root(a));
        // The shown texts are the failure message, so a miss tells what was on screen.
        assertTrue(shown.toString(), shown.contains("Basic strokes") && shown.contains("Stroke order rules"));

        PinyinTest.tapRow(PinyinTest.root(a), "Stroke order rules");
        Activity details = Screens.next(a);
        assertEquals(DetailsWebview.class, details.getClass());
        assertTrue(Screens.texts(PinyinTest.root(details)).contains("Stroke order rules"));
        assertTrue(html(details).contains("Close the frame last"));
    }

    @Test
    public void lettersTabIsThePinyinLetterListAndOpensTheWriting() throws Exception {
        ChuvietActivity a = (ChuvietActivity) PinyinTest.openFromHome("Chinese Character");
        Screens.tapText(PinyinTest.root(a), "Letters");
        ListView lv = PinyinTest.shownLetterList(a);
        // The letter list must hold PinyinTest.LETTERS in the same order.
        assertEquals(Arrays.asList(PinyinTest.LETTERS), PinyinTest.writings(lv));

        PinyinTest.tapRow(PinyinTest.root(a), "吃");
        Activity details = Screens.next(a);
        assertEquals(DetailsChuviet.class, details.getClass());
        assertTrue(html(details).contains("to eat"));

        // Back to the articles through the pager.
        a.mViewPager.setCurrentItem(0);
        // Settling lets the pager finish the switch before the tab and list are checked.
        Screens.settle();
        assertTrue(a.findViewById(R.id.span_tab1).isShown());
        assertTrue(Screens.texts(PinyinTest.root(a)).contains("Basic strokes"));
    }

    @Test
    public void anArticleRowReusedByAScrollKeepsNoThumbnailOfItsFormerArticle() throws Exception {
        StandInServer.start();
        Activity a = PinyinTest.openFromHome("Chinese Character");
        ListView lv = ReadingListsTest.listShowing(PinyinTest.root(a), "Basic strokes");
        // Thumbnail downloads wait here until the test lets each one finish.
        List<Runnable> downloads = new ArrayList<>();
        // Each AsyncTask is queued instead of run, so the test decides when each download finishes
        // and in what order.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        // The list binds a row to the first article, then reuses it for the second, as on a scroll.
        View row = lv.getAdapter().getView(0, null, lv);
        // Passing the row back as the convert view reuses it, so one ImageView belongs first to
        // article 0 and then to article 1.
        lv.getAdapter().getView(1, row, lv);
        ImageView thumb = row.findViewById(R.id.itemlv_icon);

        downloads.get(0).run();
        Screens.settle();
        // The first, stale download finishing must not put its bitmap on the reused row, which
        // keeps the launcher icon.
        assertEquals(R.drawable.ic_launcher, Shadows.shadowOf(thumb.getDrawable()).getCreatedFromResId());
        downloads.get(1).run();
        Screens.settle();
        // The second download belongs to the row's current article, so its bitmap is shown.
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        StandInServer.stop();
    }
}
