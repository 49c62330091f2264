/*
 * Exercises the conversation topic list, the line screen reached from it, line playback and the
 * favourites store, all under Robolectric's shadow media player. The @Before hook gives every clip
 * a 1000 ms length and records each created player in players. Tests therefore take the newest
 * entry as the player of the line just started, and advance the main looper to reach completion or
 * the next line. Helpers find rows by their visible text and read which drawable resource an icon
 * was created from. The tests cover the topic list, the offline refusal, single-line play and
 * pause, play-all sequencing, its cancelling when the screen is recreated, and the favourite
 * toggle.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.models.HoithoaiModel;
import app.utils.MySQLiteHoithoaiYeuthich;

@RunWith(RobolectricTestRunner.class)
public class TopicConversationTest {
    static final int CLIP_MS = 1000;
    /**
     * Filled by the create listener in creation order, so the last element is the most recently
     * made player; JUnit makes a new test instance per test, so each test starts with an empty
     * list.
     */
    List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void clipsHaveALength() {
        // Robolectric plays no audio: each clip is given a length so players prepare and complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
    }

    static void tapRow(ListView lv, String text) {
        View r = row(lv, text);
        int pos = lv.getPositionForView(r);
        // The click carries the row's adapter position and id, as a real tap would; settle then
        // runs the work it posted before the caller checks anything.
        lv.performItemClick(r, pos, lv.getItemIdAtPosition(pos));
        Screens.settle();
    }

    static View row(ListView lv, String text) {
        // Only rows currently laid out are searched, so a line below the visible area cannot be
        // found and raises the AssertionError.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (Screens.withText(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static int imageOf(View v, int id) {
        // getCreatedFromResId returns the drawable resource the icon was set from, so tests can
        // compare it against R.drawable constants.
        return Shadows.shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static HoithoaiChitiet openTopic(String title) throws Exception {
        HoithoaiChude topics = Screens.start(HoithoaiChude.class, new Intent());
        tapRow((ListView) topics.findViewById(R.id.hoithoai_chude_lv), title);
        return (HoithoaiChitiet) Screens.next(topics);
    }

    @Test
    public void topicsListWithIconsAndOpenTheirLines() throws Exception {
        HoithoaiChude topics = Screens.start(HoithoaiChude.class, new Intent());
        ListView lv = topics.findViewById(R.id.hoithoai_chude_lv);
        // The list's texts must equal exactly these two titles, in this order.
        assertEquals(Arrays.asList("Chào hỏi", "Mua sắm"), Screens.texts(lv));
        for (int i = 0; i < lv.getChildCount(); i++) {
            assertNotNull(((ImageView) lv.getChildAt(i).findViewById(R.id.itemlv_icon)).getDrawable());
        }
        tapRow(lv, "Mua sắm");
        HoithoaiChitiet lines = (HoithoaiChitiet) Screens.next(topics);
        assertTrue(Screens.texts(lines.getWindow().getDecorView()).containsAll(Arrays.asList("Mua sắm",
                "Cái này bao nhiêu tiền?", "Đắt quá!", "Có thể rẻ hơn không?", "Tôi mua cái này.")));
    }

    @Test
    public void withoutNetworkATopicDoesNotOpen() throws Exception {
        HoithoaiChude topics = Screens.start(HoithoaiChude.class, new Intent());
        ConnectivityManager cm = (ConnectivityManager) topics.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap must start nothing and show the load-data message, which
        // differs from the home menu's message.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tapRow((ListView) topics.findViewById(R.id.hoithoai_chude_lv), "Chào hỏi");
        assertNull(Shadows.shadowOf(topics).getNextStartedActivity());
        assertEquals("An internet connection is required to load data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedLinePlaysAndShowsItsChineseAndPinyin() throws Exception {
        HoithoaiChitiet lines = openTopic("Chào hỏi");
        ListView lv = lines.findViewById(R.id.hoithoai_chitiet_lv);
        tapRow(lv, "Bạn khỏe không?");
        View playingRow = row(lv, "Bạn khỏe không?");
        assertTrue(Screens.texts(playingRow).containsAll(Arrays.asList("你好吗？", "nǐ hǎo ma?")));
        assertEquals(R.drawable.i_audio_stop, imageOf(playingRow, R.id.itemlv_icon_play));
        // The newest recorded player is the one created by this row tap.
        ShadowMediaPlayer single = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, single.getState());
        // The row's icon pauses the line and plays it on.
        Screens.tap(playingRow.findViewById(R.id.itemlv_icon_play));
        assertEquals(ShadowMediaPlayer.State.PAUSED, single.getState());
        assertEquals(R.drawable.i_audio_play, imageOf(playingRow, R.id.itemlv_icon_play));
        Screens.tap(playingRow.findViewById(R.id.itemlv_icon_play));
        assertEquals(ShadowMediaPlayer.State.STARTED, single.getState());

        // Advancing by CLIP_MS + 10, i.e. 1010 ms, passes the clip's 1000 ms end so the player
        // completes; the row is looked up again because the list may have rebound its views.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS + 10));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, single.getState());
        assertEquals(R.drawable.i_audio_play, imageOf(row(lv, "Bạn khỏe không?"), R.id.itemlv_icon_play));
    }

    @Test
    public void playAllGoesThroughTheLinesAndPauses() throws Exception {
        HoithoaiChitiet lines = openTopic("Chào hỏi");
        ListView lv = lines.findViewById(R.id.hoithoai_chitiet_lv);
        View playAll = lines.findViewById(R.id.toolbar_audio);
        Screens.tap(playAll);
        assertEquals(R.drawable.toolbar_audio_stop, imageOf(lines.getWindow().getDecorView(), R.id.toolbar_audio));
        assertTrue(Screens.texts(row(lv, "Xin chào")).contains("你好"));
        ShadowMediaPlayer first = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());

        // The next line starts after the clip's length.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS + 150));
        Screens.settle();
        assertTrue(Screens.texts(row(lv, "Bạn khỏe không?")).contains("你好吗？"));
        assertFalse(Screens.texts(row(lv, "Xin chào")).contains("你好"));
        ShadowMediaPlayer second = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());

        // A second tap on the toolbar button pauses the current player and resets both the toolbar
        // icon and that line's icon to play.
        Screens.tap(playAll);
        assertEquals(ShadowMediaPlayer.State.PAUSED, second.getState());
        assertEquals(R.drawable.toolbar_audio_play, imageOf(lines.getWindow().getDecorView(), R.id.toolbar_audio));
        assertEquals(R.drawable.i_audio_play, imageOf(row(lv, "Bạn khỏe không?"), R.id.itemlv_icon_play));
    }

    @Test
    public void playAllStoppedOnItsRowStartsAgainOnItsOwnTimeAndEndsWithTheScreen() throws Exception {
        HoithoaiChitiet lines = openTopic("Chào hỏi");
        ListView lv = lines.findViewById(R.id.hoithoai_chitiet_lv);
        View playAll = lines.findViewById(R.id.toolbar_audio);
        // Play-all is started, the first line's own icon is then tapped, and then the toolbar is
        // tapped again, so the first play-all run's schedule must no longer advance to the next
        // line.
        Screens.tap(playAll);
        Screens.tap(row(lv, "Xin chào").findViewById(R.id.itemlv_icon_play));
        Screens.tap(playAll);
        // Past the first start's next-line time, the line started again still plays.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS - 400));
        assertTrue(Screens.texts(row(lv, "Xin chào")).contains("你好"));
        ShadowMediaPlayer playing = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());

        // A rotation: the old screen's player is let go and it plays no next line.
        lines.recreate();
        Screens.settle();
        // END is the state a shadow player reaches once it is released.
        assertEquals(ShadowMediaPlayer.State.END, playing.getState());
        // Players are counted after the new screen has settled, so any player created during the
        // next full clip would show that a timer survived the old screen.
        int made = players.size();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
        assertEquals(made, players.size());
    }

    @Test
    public void theHeartAddsAndRemovesTheLineFromConversationFavourites() throws Exception {
        HoithoaiChitiet lines = openTopic("Mua sắm");
        ListView lv = lines.findViewById(R.id.hoithoai_chitiet_lv);
        Screens.tap(row(lv, "Đắt quá!").findViewById(R.id.itemlv_icon_yeuthich));
        // The heart switches to the liked drawable, and the favourites table holds exactly this
        // line with its Chinese text and audio file name.
        assertEquals(R.drawable.thich, imageOf(row(lv, "Đắt quá!"), R.id.itemlv_icon_yeuthich));
        List<HoithoaiModel> favs = MySQLiteHoithoaiYeuthich.queryYeuThich(lines);
        assertEquals(1, favs.size());
        assertEquals("太贵了！", favs.get(0).getTiengtrung());
        assertEquals("muasam_2.mp3", favs.get(0).getLinkmp3());

        Screens.tap(row(lv, "Đắt quá!").findViewById(R.id.itemlv_icon_yeuthich));
        assertEquals(R.drawable.bothich_content, imageOf(row(lv, "Đắt quá!"), R.id.itemlv_icon_yeuthich));
        // After the second tap the table is empty again, so the heart toggles the line off rather
        // than storing it a second time.
        assertTrue(MySQLiteHoithoaiYeuthich.queryYeuThich(lines).isEmpty());
    }
}
