/*
 * Robolectric tests of favourites made on detail and conversation screens and then managed on the
 * Favorite screens. setUp starts a home screen per test, and the helpers reach lists from it, find
 * a list row by its text and tap it as a user would. Resource favourites come from four menus and
 * land in two tables. The Favorite screen's first tab lists them, and its second tab lists
 * conversation lines that can be played one at a time or all in turn on a 5 s clip timeline. The
 * delete, delete-all and play-all states are checked, along with the two per-type favourite
 * screens.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import app.utils.MySQLiteHoithoaiYeuthich;
import app.utils.MySQLiteYeuthich;
import app.utils.MySQLiteYeuthichDacBiet;

/** Favourites made on the detail and conversation screens, then seen and managed on the Favorite screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FavoritesTest {
    /**
     * Titles of four resource items, each from a different menu, used to make favourites and to
     * look for them in lists.
     */
    static final String GRAMMAR = "The verb 是 (shì)", STROKES = "Basic strokes",
            FESTIVAL = "Spring Festival 春节", POEM = "静夜思 Quiet Night Thoughts (Li Bai)";
    /**
     * Started again before each test; makeResourceFavourite and openFavorite open their screens
     * from it.
     */
    MainActivity home;

    @Before
    public void setUp() {
        // The conversation clips are short WAV payloads; the shadow player is told they last 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A new home screen per test, so each one opens its lists from the start.
        home = Screens.start(MainActivity.class, new Intent());
    }

    @Test
    public void resourcesTabListsOpensDeletesAndDeletesAll() throws Exception {
        makeResourceFavourites();
        YeuthichNangcao fav = openFavorite();
        List<String> shown = Screens.texts(root(fav));
        for (String t : new String[]{GRAMMAR, POEM, STROKES, FESTIVAL}) {
            assertTrue(t + " missing from " + shown, shown.contains(t));
            // Every resource favourite row must show an icon.
            assertNotNull(((ImageView) row(fav, t).findViewById(R.id.itemlv_icon)).getDrawable());
        }

        tapRow(fav, FESTIVAL);
        Activity detail = Screens.next(fav);
        assertTrue(Screens.texts(root(detail)).contains(FESTIVAL));
        // A change made while away (what the detail's heart does) shows once the user comes back.
        MySQLiteYeuthichDacBiet.removeFromYeuthich(detail, FESTIVAL);
        detail.onBackPressed();
        Shadows.shadowOf(fav).receiveResult(detail.getIntent(), 1, detail.getIntent());
        Screens.settle();
        shown = Screens.texts(root(fav));
        assertFalse(shown.contains(FESTIVAL));
        assertTrue(shown.contains(GRAMMAR) && shown.contains(STROKES));
        // Of the four favourites, three are left: grammar, poem and strokes.
        assertEquals(3, fav.dataThanhngus.size());

        Screens.tap(row(fav, STROKES).findViewById(R.id.itemlv_delete));
        assertFalse(Screens.texts(root(fav)).contains(STROKES));
        // Strokes and festival were the two favourites in the special table, and festival is
        // already gone, so deleting strokes empties it.
        assertEquals(0, MySQLiteYeuthichDacBiet.queryYeuThichAll(fav).size());

        Screens.tap(fav.findViewById(R.id.yeuthich_deleteall));
        answerDeleteAll(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Screens.texts(root(fav)).contains(GRAMMAR));
        // Delete all empties both tables, the plain one (grammar, poem) and the special one.
        assertEquals(0, MySQLiteYeuthich.queryYeuThichAll(fav).size()
                + MySQLiteYeuthichDacBiet.queryYeuThichAll(fav).size());
    }

    @Test
    public void conversationTabPlaysOneOrAllInTurnDeletesAndDeletesAll() throws Exception {
        // One resource favourite is made first, so the end can show that deleting all lines leaves
        // it alone.
        makeResourceFavourite("Chinese Culture", FESTIVAL);
        YeuthichNangcao fav = openGreetingLinesTab();
        View audio = fav.findViewById(R.id.toolbar_audio);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(Screens.texts(root(fav)).contains("Tạm biệt"));

        // Tapping a row plays that line alone on mediaSingle and shows its Chinese text.
        tapRow(fav, "Bạn khỏe không?");
        assertTrue(Screens.texts(root(fav)).contains("你好吗？"));
        assertTrue(fav.mediaSingle.isPlaying());

        // Here play-all begins on "Bạn khỏe không?", the row just played.
        playAllFromHowAreYouThenPause(fav, audio);

        // The row's star icon unstars the line, which leaves two of the three.
        Screens.tap(row(fav, "Xin chào").findViewById(R.id.itemlv_icon_yeuthich));
        assertFalse(Screens.texts(root(fav)).contains("Xin chào"));
        assertEquals(2, MySQLiteHoithoaiYeuthich.queryYeuThich(fav).size());

        Screens.tap(fav.findViewById(R.id.yeuthich_deleteall));
        // Cancelling the dialog deletes nothing: both lines stay.
        answerDeleteAll(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, MySQLiteHoithoaiYeuthich.queryYeuThich(fav).size());
        Screens.tap(fav.findViewById(R.id.yeuthich_deleteall));
        answerDeleteAll(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Screens.texts(root(fav)).contains("Tạm biệt"));
        assertEquals(0, MySQLiteHoithoaiYeuthich.queryYeuThich(fav).size());
        // Deleting all lines leaves the resource favourites alone.
        assertEquals(1, MySQLiteYeuthichDacBiet.queryYeuThichAll(fav).size());
    }

    @Test
    public void playAllAfterADeleteBeforeAnyPlayPlaysTheRestInTurnAndPausesAndResumes() throws Exception {
        YeuthichNangcao fav = openGreetingLinesTab();
        // The first line is unstarred before anything is played, so "Bạn khỏe không?" becomes the
        // first row.
        Screens.tap(row(fav, "Xin chào").findViewById(R.id.itemlv_icon_yeuthich));

        View audio = fav.findViewById(R.id.toolbar_audio);
        playAllFromHowAreYouThenPause(fav, audio);
        // A third tap on the audio button resumes play-all from the pause.
        Screens.tap(audio);
        assertTrue(fav.mediaTudong.isPlaying());
    }

    @Test
    public void playAllStoppedOnItsRowAndStartedAgainPlaysTheLineItsFullLength() throws Exception {
        YeuthichNangcao fav = openGreetingLinesTab();
        View audio = fav.findViewById(R.id.toolbar_audio);
        // Play-all starts on "Xin chào"; its row's play icon stops it, and the audio button then
        // starts it again from that line.
        Screens.tap(audio);
        Screens.tap(row(fav, "Xin chào").findViewById(R.id.itemlv_icon_play));
        Screens.tap(audio);
        // Past the first start's next-line time (5.1 s), the line started again still plays.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4700));
        List<String> shown = Screens.texts(root(fav));
        // "你好" still shows; "你好吗？" would mean play-all had moved on before the line's 5 s clip was
        // over.
        assertTrue(shown.contains("你好"));
        assertFalse(shown.contains("你好吗？"));
    }

    @Test
    public void deleteAllShowsOnlyOnATabWithFavouritesAndPlayAllNeedsLines() throws Exception {
        // Opened directly on a topic with a title extra, so starring one line makes only a
        // conversation favourite and no resource one.
        Activity lines = Screens.start(HoithoaiChitiet.class, new Intent().putExtra("title", "Mua sắm"));
        Screens.tap(row(lines, "Đắt quá!").findViewById(R.id.itemlv_icon_yeuthich));
        YeuthichNangcao fav = openFavorite();
        View deleteAll = fav.findViewById(R.id.yeuthich_deleteall);
        // Tab 1 has no resource favourites, so delete all is hidden there; the lines tab has one
        // line, so it shows.
        assertEquals(View.GONE, deleteAll.getVisibility());
        Screens.tap(fav.findViewById(R.id.header_tab2));
        assertEquals(View.VISIBLE, deleteAll.getVisibility());
        Screens.tap(deleteAll);
        answerDeleteAll(DialogInterface.BUTTON_POSITIVE);
        // Once the lines tab is empty, delete all hides again.
        assertEquals(View.GONE, deleteAll.getVisibility());
        Screens.tap(fav.findViewById(R.id.toolbar_audio));
        // Play-all with no lines stays in STOP.
        assertEquals(YeuthichNangcao.ENTrangThaiPlayTuDong.STOP, fav.ttTuDong);
        Screens.tap(fav.findViewById(R.id.header_tab1));
        assertEquals(View.GONE, deleteAll.getVisibility());
    }

    @Test
    public void basicFavouritesListType1OpenDeleteAndDeleteAll() throws Exception {
        makeResourceFavourites();
        // YeuthichTTCB shows strokes and grammar but not festival or poem, even though strokes and
        // grammar sit in different tables.
        checkTypeScreen(YeuthichTTCB.class, new String[]{STROKES, GRAMMAR}, new String[]{FESTIVAL, POEM});
    }

    @Test
    public void extraFavouritesListType3OpenDeleteAndDeleteAll() throws Exception {
        makeResourceFavourites();
        // YeuthichKTBS shows the other pair, festival and poem.
        checkTypeScreen(YeuthichKTBS.class, new String[]{FESTIVAL, POEM}, new String[]{STROKES, GRAMMAR});
    }

    // Lists its two favourites (not the other type's), opens the first still favourited, deletes it, then all.
    private void checkTypeScreen(Class<? extends Activity> cls, String[] mine, String[] others) throws Exception {
        Activity screen = Screens.start(cls, new Intent());
        List<String> shown = Screens.texts(root(screen));
        // The shown texts are the failure message, so a miss tells what was listed.
        assertTrue(shown.toString(), shown.contains(mine[0]) && shown.contains(mine[1]));
        assertFalse(shown.contains(others[0]) || shown.contains(others[1]));

        tapRow(screen, mine[0]);
        Activity detail = Screens.next(screen);
        assertTrue(Screens.texts(root(detail)).contains(mine[0]));
        ImageView heart = detail.findViewById(R.id.toolbar_addyeuthich);
        // The detail opened from a favourites list must show the filled heart.
        assertEquals(R.drawable.thich, Shadows.shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Deleting one row leaves the other of the pair listed.
        Screens.tap(row(screen, mine[0]).findViewById(R.id.itemlv_delete));
        shown = Screens.texts(root(screen));
        assertFalse(shown.contains(mine[0]));
        assertTrue(shown.contains(mine[1]));

        Screens.tap(screen.findViewById(R.id.yeuthich_deleteall));
        answerDeleteAll(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Screens.texts(root(screen)).contains(mine[1]));
        // After delete all, both tables are empty, since only these two favourites of each type
        // were made.
        assertEquals(0, MySQLiteYeuthich.queryYeuThichAll(screen).size()
                + MySQLiteYeuthichDacBiet.queryYeuThichAll(screen).size());
    }

    // Grammar and poems go to the plain table, characters and culture to the special one; types 1, 3.
    private void makeResourceFavourites() throws Exception {
        // Four favourites, one per menu: two go to the plain table and two to the special one.
        makeResourceFavourite("Chinese Grammar", GRAMMAR);
        makeResourceFavourite("Chinese Poems", POEM);
        makeResourceFavourite("Chinese Character", STROKES);
        makeResourceFavourite("Chinese Culture", FESTIVAL);
    }

    private void makeResourceFavourite(String menu, String title) throws Exception {
        Screens.tapText(root(home), menu);
        Activity list = Screens.next(home);
        tapRow(list, title);
        Activity detail = Screens.next(list);
        // The heart toggles, so each title must be tapped once per test to end up favourited.
        Screens.tap(detail.findViewById(R.id.toolbar_addyeuthich));
    }

    // Stars the three greeting lines on their topic's screen, then opens Favorite's Daily conversation tab.
    private YeuthichNangcao openGreetingLinesTab() throws Exception {
        // Opens the topic screen directly, not through home.
        Activity chude = Screens.start(HoithoaiChude.class, new Intent());
        tapRow(chude, "Chào hỏi");
        Activity lines = Screens.next(chude);
        for (String t : new String[]{"Xin chào", "Bạn khỏe không?", "Tạm biệt"}) {
            // Stars each greeting line with its row's star icon.
            Screens.tap(row(lines, t).findViewById(R.id.itemlv_icon_yeuthich));
        }
        YeuthichNangcao fav = openFavorite();
        // Switches to the second tab, the conversation lines.
        Screens.tap(fav.findViewById(R.id.header_tab2));
        return fav;
    }

    // Play-all shows "Bạn khỏe không?" playing, the next line once its 5 s clip is over; a second tap pauses.
    private static void playAllFromHowAreYouThenPause(YeuthichNangcao fav, View audio) {
        Screens.tap(audio);
        assertTrue(fav.mediaTudong.isPlaying());
        assertTrue(Screens.texts(root(fav)).contains("你好吗？"));
        // Waiting 5.2 s takes the 5 s clip past its end, so play-all shows the next line's
        // Chinese, "再见".
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertTrue(Screens.texts(root(fav)).contains("再见"));
        Screens.tap(audio);
        assertFalse(fav.mediaTudong.isPlaying());
        // The second tap pauses play-all, and the screen's state turns to PAUSE.
        assertEquals(YeuthichNangcao.ENTrangThaiPlayTuDong.PAUSE, fav.ttTuDong);
    }

    private YeuthichNangcao openFavorite() throws Exception {
        Screens.tapText(root(home), "Favorite");
        return (YeuthichNangcao) Screens.next(home);
    }

    private static void answerDeleteAll(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog found must be the delete-all confirmation.
        assertEquals("Delete all?", Shadows.shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        // Settling runs what the button posted before the caller checks the list.
        Screens.settle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    // The list row that shows text.
    private static View row(Activity a, String text) {
        // Fails with the missing text in the message if nothing on screen shows it.
        View v = Screens.withText(root(a), text);
        assertNotNull("nothing shows " + text, v);
        // Climbs from the text view to the direct child of the AdapterView, which is the row. If
        // the text is not inside any AdapterView, the cast fails once a parent is no longer a
        // View.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tapRow(Activity a, String text) {
        View r = row(a, text);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        // Clicks through the AdapterView with the row's own position and id, so the list's item
        // click listener runs as on a user tap.
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        Screens.settle();
    }
}
