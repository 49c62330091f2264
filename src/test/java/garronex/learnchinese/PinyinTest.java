/*
 * Exercises the four-tab pinyin screen opened from home: the Listen tab turns Chinese into
 * toneless pinyin and speaks it, the Letter tab lists characters in pinyin order behind an
 * alphabet index, the Basic tab opens lesson pages and the Video tab opens YouTube. Before each
 * test, every MediaPlayer the app creates is recorded in players, so assertSpokeOnline can check
 * that the latest one got the online speech URL and is playing. Tabs are switched both by header
 * taps and by swipes sent through Screens.drag.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.models.ChuvietModel;
import app.widgets.IndexableListView;

@RunWith(RobolectricTestRunner.class)
public class PinyinTest {
    /**
     * Online speech request; the spoken text is URL-encoded as UTF-8 and appended after q=.
     */
    static final String TTS_URL = "http://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=zh-CN&q=";
    /**
     * The Letter tab's expected rows, ordered by pinyin; 中 at index 9 is the first entry under z.
     */
    static final String[] LETTERS = {"爱", "碍", "八", "巴", "吃", "大", "好", "你", "水", "中", "钟", "终"};

    /**
     * Every player created during one test, in creation order, so the last element is the most
     * recent.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Gives any data source a 1000 ms duration, so the shadow knows every URL the app sets and
        // can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player as it is created, so the test sees players made inside the activity.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Starts a fresh home screen, taps the menu title and starts whatever screen that tap asked
     * for.
     */
    static Activity openFromHome(String menu) throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        Screens.tapText(home.getWindow().getDecorView(), menu);
        return Screens.next(home);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the list row that shows {@code text}. */
    static void tapRow(View root, String text) {
        // Walks up from the matching text view until its parent is the list, so row is the list's
        // direct child and getPositionForView can place it.
        View row = Screens.withText(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The item id is passed as 0, which is enough here because only the row and its position
        // are used.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.settle();
    }

    static ListView shownLetterList(Activity a) {
        // The row is the parent of the 爱 text view and the list is the row's parent, so this
        // assumes the text sits directly inside its row.
        return (ListView) ((View) Screens.withText(root(a), "爱").getParent().getParent());
    }

    static List<String> writings(ListView lv) {
        List<String> out = new ArrayList<>();
        // Reads the adapter rather than the laid-out children, so rows scrolled off screen are
        // included too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((ChuvietModel) lv.getAdapter().getItem(i)).getCachviet());
        }
        return out;
    }

    void assertSpokeOnline(String text) throws Exception {
        // Only the most recent player is checked, so an earlier play call does not count.
        MediaPlayer p = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(TTS_URL + URLEncoder.encode(text, "UTF-8")),
                Shadows.shadowOf(p).getDataSource());
        assertTrue(p.isPlaying());
    }

    @Test
    public void listenTabShowsPinyinAndPasteAppendsAndClearEmpties() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        EditText et = a.findViewById(R.id.pinyin_et_input);
        TextView pinyin = a.findViewById(R.id.pinyin_tv_kq);

        et.setText("北京");
        // Tone marks and spaces are dropped: 北京 becomes beijing.
        assertEquals("beijing", pinyin.getText().toString());

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "你好"));
        Screens.tapText(root(a), "Paste");
        // Pasting appends the clipboard text after what is already typed, and the pinyin follows
        // the new text.
        assertEquals("北京你好", et.getText().toString());
        assertEquals("beijingnihao", pinyin.getText().toString());

        Screens.tapText(root(a), "Clear");
        assertEquals("", et.getText().toString());
        assertEquals("", pinyin.getText().toString());
    }

    @Test
    public void listenPlayWarnsWhenEmptyAndSpeaksOnlineOrThroughDeviceTts() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        EditText et = a.findViewById(R.id.pinyin_et_input);

        // With empty input the play button only warns and no player is created.
        Screens.tap(a.findViewById(R.id.pinyin_play));
        assertEquals("Please input text first", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());

        // The device engine is there but has no Chinese: MyTTS_Utils speaks.
        Shadows.shadowOf(a).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        et.setText("你好");
        Screens.tap(a.findViewById(R.id.pinyin_play));
        assertSpokeOnline("你好");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The device engine spoke nothing while it lacked Chinese.
        assertNull(Shadows.shadowOf(tts).getLastSpokenText());

        // With Chinese voice data the device engine speaks.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        Screens.tap(a.findViewById(R.id.pinyin_play));
        assertEquals("你好", Shadows.shadowOf(tts).getLastSpokenText());
        // Still one player: the second play went through the device engine and created no new
        // player.
        assertEquals(1, players.size());
    }

    @Test
    public void letterTabListsWritingsInPinyinOrderUnderAnIndexAndOpensDetails() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        Screens.tapText(root(a), "Letter");
        ListView lv = shownLetterList(a);
        assertEquals(Arrays.asList(LETTERS), writings(lv));
        assertTrue(lv instanceof IndexableListView);
        SectionIndexer index = (SectionIndexer) lv.getAdapter();
        // 27 sections: '#' followed by the 26 letters.
        assertEquals(27, index.getSections().length);
        assertEquals(9, index.getPositionForSection(26)); // z -> 中
        assertEquals(5, index.getPositionForSection(7)); // g has none: back to d -> 大
        assertEquals(0, index.getPositionForSection(0)); // no digit entries: top

        // Row 八 is at index 2, the first entry under b.
        tapRow(root(a), "八");
        Activity details = Screens.next(a);
        assertEquals(DetailsChuviet.class, details.getClass());
        String html = Shadows.shadowOf((WebView) details.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("eight people"));
        // On this screen, tapping toolbar_addyeuthich plays the character through the online
        // speech URL.
        Screens.tap(details.findViewById(R.id.toolbar_addyeuthich));
        assertSpokeOnline("八");
    }

    @Test
    public void aDragDownTheLetterTabsIndexJumpsToALaterLettersRows() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        Screens.tapText(root(a), "Letter");
        ListView lv = shownLetterList(a);
        // 中 is the tenth row and lies below the rows that fit on screen, so it has no view yet.
        assertNull(Screens.withText(lv, "中"));
        // Four pixels in from the right edge, where the index bar takes touches.
        float edge = lv.getWidth() - 4;
        // Dragging from top to bottom of the index runs through to the last letters, which scrolls
        // the list down.
        Screens.drag(lv, edge, 4, edge, lv.getHeight() - 4);
        assertTrue(lv.getFirstVisiblePosition() > 0);
        assertNotNull(Screens.withText(lv, "中"));
    }

    @Test
    public void basicTabOpensTheItemsText() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        Screens.tapText(root(a), "Basic");
        List<String> shown = Screens.texts(root(a));
        assertTrue(shown.toString(), shown.contains("Initials and finals") && shown.contains("The four tones"));
        tapRow(root(a), "The four tones");
        Activity details = Screens.next(a);
        assertEquals(DetailsWebview.class, details.getClass());
        assertTrue(Screens.texts(root(details)).contains("The four tones"));
        String html = Shadows.shadowOf((WebView) details.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("falling then rising"));
    }

    @Test
    public void videoTabListsNewestFirstAndOpensTheVideo() throws Exception {
        Activity a = openFromHome("Chinese Pinyin");
        Screens.tapText(root(a), "Video");
        List<String> shown = Screens.texts(root(a));
        // The Video tab lists the newest video first, and each title is followed by its duration
        // text.
        int four = shown.indexOf("The four tones of Mandarin");
        assertTrue(shown.toString(), four >= 0);
        assertEquals("0:15", shown.get(four + 1));
        assertTrue(four < shown.indexOf("Pinyin finals: a o e i u ü"));
        assertTrue(shown.indexOf("Pinyin finals: a o e i u ü") < shown.indexOf("Pinyin initials: b p m f d t n l"));

        tapRow(root(a), "Pinyin finals: a o e i u ü");
        Activity video = Screens.next(a);
        assertEquals(YoutubeVideo.class, video.getClass());
        assertTrue(Screens.texts(root(video)).contains("Pinyin finals: a o e i u ü"));
        Screens.tapText(root(video), "Play");
        Intent play = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Play starts a view intent with the video's watch URL rather than playing inside the app.
        assertEquals("http://www.youtube.com/watch?v=Mpg0TMkxpdm", play.getDataString());
    }

    @Test
    public void tabsSwitchByHeaderTapsAndBySwipes() throws Exception {
        PhatAmActivity a = (PhatAmActivity) openFromHome("Chinese Pinyin");
        assertTrue(a.findViewById(R.id.pinyin_et_input).isShown());

        Screens.tapText(root(a), "Basic");
        // Pages count from 0 and Basic is page 2; its header underline is span_tab3, so span_tabN
        // belongs to page N-1.
        assertEquals(2, a.mViewPager.getCurrentItem());
        assertTrue(a.findViewById(R.id.span_tab3).isShown());
        assertFalse(a.findViewById(R.id.span_tab1).isShown());
        assertFalse(a.findViewById(R.id.pinyin_et_input).isShown());

        // A leftward swipe moves on to the next page, from 2 to 3.
        swipe(a, -1);
        assertEquals(3, a.mViewPager.getCurrentItem());
        assertTrue(a.findViewById(R.id.span_tab4).isShown());
        assertFalse(a.findViewById(R.id.span_tab3).isShown());
        // Three rightward swipes go back from page 3 to page 0, the Listen tab.
        for (int i = 0; i < 3; i++) {
            swipe(a, 1);
        }
        assertTrue(a.findViewById(R.id.pinyin_et_input).isShown());
        assertTrue(a.findViewById(R.id.span_tab1).isShown());
        assertFalse(a.findViewById(R.id.span_tab3).isShown());
        // The selected tab's title is black and the other titles are #a9a9a9.
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.title_tab1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#a9a9a9"), ((TextView) a.findViewById(R.id.title_tab3)).getCurrentTextColor());
    }

    // A sideways swipe across the middle of the pages: -1 to the left, 1 to the right.
    static void swipe(PhatAmActivity a, int direction) {
        View pager = a.mViewPager;
        // For a 480 px wide pager with direction -1, mid is 240 and reach is -160, so the finger
        // moves from x 400 to x 80, i.e. leftwards.
        float mid = pager.getWidth() / 2f, y = pager.getHeight() / 2f, reach = pager.getWidth() / 3f * direction;
        Screens.drag(pager, mid - reach, y, mid + reach, y);
    }
}
