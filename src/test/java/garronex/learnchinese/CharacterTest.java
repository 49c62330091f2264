package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

    static String html(Activity details) {
        return Shadows.shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlesTabListsTheArticlesAndOpensOne() throws Exception {
        Activity a = PinyinTest.openFromHome("Chinese Character");
        List<String> shown = Screens.texts(PinyinTest.root(a));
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
        assertEquals(Arrays.asList(PinyinTest.LETTERS), PinyinTest.writings(lv));

        PinyinTest.tapRow(PinyinTest.root(a), "吃");
        Activity details = Screens.next(a);
        assertEquals(DetailsChuviet.class, details.getClass());
        assertTrue(html(details).contains("to eat"));

        // Back to the articles through the pager.
        a.mViewPager.setCurrentItem(0);
        Screens.settle();
        assertTrue(a.findViewById(R.id.span_tab1).isShown());
        assertTrue(Screens.texts(PinyinTest.root(a)).contains("Basic strokes"));
    }
}
