/*
 * Drives the song list and the two tutoring-video lists through their screens and checks what each
 * row shows and where a tap on it leads. assertVideoRows reads the visible texts in order together
 * with the list adapter's items. assertOpensVideo follows a row tap into YoutubeVideo and then
 * into the intent fired by Play. The first two tests call these helpers one after the other on the
 * same screen. The last test clears the active network and checks that four home menu entries
 * start nothing and show a toast instead.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.models.RowVideoModel;

@RunWith(RobolectricTestRunner.class)
public class SongsAndVideoTest {

    /** The list's rows show name and length, newest first, each with a thumbnail from the link's id. */
    static void assertVideoRows(Activity a, String[] names, String[] lengths, String[] ids) {
        List<String> shown = Screens.texts(PinyinTest.root(a));
        ListView lv = a.findViewById(R.id.videochitiet_lv);
        for (int i = 0; i < names.length; i++) {
            int at = shown.indexOf(names[i]);
            // Each name must be found and must come after the name before it in the flattened
            // on-screen texts, so the array order is the expected list order; only the first name
            // skips the comparison.
            assertTrue(names[i] + " not in " + shown, at >= 0 && (i == 0 || at > shown.indexOf(names[i - 1])));
            // The length is taken to be the text directly after the name, so the row layout must
            // place the length right after the name in view order.
            assertEquals(lengths[i], shown.get(at + 1));
            // Adapter item i is matched to names[i] and cast to RowVideoModel; its thumb must be
            // the URL built from the given id, e.g. id X gives .../vi/X/0.jpg.
            assertEquals("http://img.youtube.com/vi/" + ids[i] + "/0.jpg", ((RowVideoModel) lv.getItemAtPosition(i)).thumb);
            // getChildAt counts only rows currently laid out, so every expected row must fit on
            // screen; only a non-null drawable is required here, not a downloaded image.
            assertNotNull(((ImageView) lv.getChildAt(i).findViewById(R.id.item_video_thumb)).getDrawable());
        }
    }

    /** Taps the row, checks YoutubeVideo shows its name and that Play opens its link. */
    static void assertOpensVideo(Activity list, String name, String link) throws Exception {
        PinyinTest.tapRow(PinyinTest.root(list), name);
        Activity video = Screens.next(list);
        assertEquals(YoutubeVideo.class, video.getClass());
        assertTrue(Screens.texts(PinyinTest.root(video)).contains(name));
        Screens.tapText(PinyinTest.root(video), "Play");
        // Play must fire an ACTION_VIEW intent whose data is the watch link, rather than open
        // another screen of the app.
        Intent play = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(link, play.getDataString());
    }

    @Test
    public void songsAreListedAndOpenInTheVideoScreen() throws Exception {
        Activity a = PinyinTest.openFromHome("Chinese songs");
        assertEquals(BaihatTQ.class, a.getClass());
        assertTrue(Screens.texts(PinyinTest.root(a)).contains("Chinese songs"));
        assertVideoRows(a, new String[]{"Tian Mi Mi (甜蜜蜜) - Sweet as Honey",
                        "Yue Liang Dai Biao Wo De Xin (月亮代表我的心) - The Moon Represents My Heart",
                        "Mo Li Hua (茉莉花) - Jasmine Flower"},
                new String[]{"0:03", "0:04", "0:04"}, new String[]{"YhoxhLPAbQ1", "BhWdQZUm14v", "7FhHVJWDBt7"});
        assertOpensVideo(a, "Mo Li Hua (茉莉花) - Jasmine Flower", "http://www.youtube.com/watch?v=7FhHVJWDBt7");
    }

    @Test
    public void tutoringVideoEntriesOpenTheirOwnLists() throws Exception {
        Activity menu = PinyinTest.openFromHome("Tutoring video");
        PinyinTest.tapRow(PinyinTest.root(menu), "Learn Chinese with Yangyang");
        Activity yangyang = Screens.next(menu);
        assertEquals(VideoChitiet.class, yangyang.getClass());
        // The mode extra tells the two VideoChitiet lists apart: 0 for this entry and 1 for
        // Chinese lessons below; the -1 default makes a missing extra fail.
        assertEquals(0, yangyang.getIntent().getIntExtra("mode", -1));
        assertTrue(Screens.texts(PinyinTest.root(yangyang)).contains("Learn Chinese with Yangyang"));
        assertVideoRows(yangyang, new String[]{"Lesson 3: Numbers 1-10", "Lesson 2: Thank you - 谢谢"},
                new String[]{"0:08", "0:05"}, new String[]{"DWgjKCu_0xl", "qHb6HrlEOSC"});
        assertOpensVideo(yangyang, "Lesson 2: Thank you - 谢谢", "http://www.youtube.com/watch?v=qHb6HrlEOSC");

        // The tap goes to the menu screen again, which still exists under the first list, so the
        // second entry is reached without navigating back.
        PinyinTest.tapRow(PinyinTest.root(menu), "Chinese lessons");
        Activity lessons = Screens.next(menu);
        assertEquals(1, lessons.getIntent().getIntExtra("mode", -1));
        assertTrue(Screens.texts(PinyinTest.root(lessons)).contains("Chinese lessons"));
        assertVideoRows(lessons, new String[]{"Everyday conversation for beginners (full course)", "Asking for directions"},
                new String[]{"1:12", "0:14"}, new String[]{"6jSO2Jkf08I", "SKaUyvBPs0X"});
        assertOpensVideo(lessons, "Asking for directions", "http://www.youtube.com/watch?v=SKaUyvBPs0X");
    }

    @Test
    public void networkScreensStayClosedWhenOffline() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network set to null, each menu tap must start no activity and must raise
        // the connection toast; the menu name is the assertion message, so a failure names the
        // entry.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        View root = home.getWindow().getDecorView();
        for (String menu : new String[]{"Chinese Pinyin", "Chinese Character", "Chinese songs", "Tutoring video"}) {
            Screens.tapText(root, menu);
            assertNull(menu, Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals("An internet connection is required to use this feature.", ShadowToast.getTextOfLatestToast());
        }
    }
}
