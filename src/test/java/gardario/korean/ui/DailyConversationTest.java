/*
 * Robolectric tests that go from MainActivity into the Daily Conversation screens. They cover the
 * category grid and its icons, the word list and the quiz it opens, search in English, Chinese and
 * Vietnamese, starring a phrase so it appears in the Favorites list and quiz, and playing a
 * phrase's sound. Before each test the static MyDBHelper fields and Tools preferences are set to
 * null by reflection, so every test starts as a fresh process would. Helpers find rows by the text
 * they show, and tapItem and search call Screens.settle before returning.
 */
package gardario.korean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import garronex.learnchinese.MainActivity;
import garronex.learnchinese.R;
import garronex.learnchinese.Screens;

@RunWith(RobolectricTestRunner.class)
public class DailyConversationTest {
    /**
     * Phrases the Greetings category must contain; the first quiz question is also checked against
     * this list.
     */
    static final List<String> GREETINGS = Arrays.asList("Hello", "Good morning", "Thank you", "Goodbye");

    @Before
    public void freshProcess() throws Exception {
        freshProcessStatics();
    }

    /** The app keeps its database and preferences in statics; a new process starts without them. */
    static void freshProcessStatics() throws Exception {
        // Each pair is a class name and the static field that is cleared.
        for (String[] f : new String[][]{{"gardario.korean.db.MyDBHelper", "helper"},
                {"gardario.korean.db.MyDBHelper", "db"}, {"gardario.korean.untils.Tools", "preferences"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            // setAccessible lets the set succeed whatever access the field declares.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The cast fails if the Daily Conversation tap started some other screen.
     */
    static HoithoaiMoiMain openDaily() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        Screens.tapText(home.getWindow().getDecorView(), "Daily Conversation");
        return (HoithoaiMoiMain) Screens.next(home);
    }

    /** Taps the row or cell of an adapter view that shows {@code text}. */
    static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), text) != null) {
                // Child indexes count only visible rows, so the first visible position is added;
                // child 2 with first visible 5 is adapter position 7.
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                Screens.settle();
                return;
            }
        }
        // The message names the text that no visible row showed.
        throw new AssertionError("no row shows " + text);
    }

    static List<String> rows(Activity a, int listId) {
        return Screens.texts(a.findViewById(listId));
    }

    static int createdFrom(Drawable d) {
        // Gives the resource id the drawable was created from, so icons are compared by resource
        // rather than by pixels.
        return Shadows.shadowOf(d).getCreatedFromResId();
    }

    /**
     * Setting the text alone starts the search; there is no submit step.
     */
    static void search(HoithoaiMoiMain main, String text) {
        ((EditText) main.findViewById(R.id.edit_search)).setText(text);
        Screens.settle();
    }

    @Test
    public void categoryGridShowsIconsAndOpensWordListThenQuiz() throws Exception {
        HoithoaiMoiMain main = openDaily();
        AdapterView<?> grid = main.findViewById(R.id.lv_word);
        // Favorites comes first, before the subject categories.
        assertEquals(Arrays.asList("Favorites", "Greetings", "General Conversation"), rows(main, R.id.lv_word));
        int[] icons = {R.drawable.favorite, R.drawable.greeting, R.drawable.general};
        for (int i = 0; i < icons.length; i++) {
            // Each cell's icon is the background of iv_category_icon, compared in grid order.
            assertEquals(icons[i], createdFrom(grid.getChildAt(i).findViewById(R.id.iv_category_icon).getBackground()));
        }

        tapItem(grid, "Greetings");
        Activity list = Screens.next(main);
        assertEquals(ListWordActivity.class, list.getClass());
        assertEquals("Greetings", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // containsAll, so the list may have more phrases than these four.
        assertTrue(rows(list, R.id.lv_word).containsAll(GREETINGS));

        Screens.tap(list.findViewById(R.id.bt_test));
        Activity quiz = Screens.next(list);
        assertEquals(TestActivity.class, quiz.getClass());
        // The first question chooses among the Greetings phrases.
        for (int id : new int[]{R.id.bt_dapan_a, R.id.bt_dapan_b, R.id.bt_dapan_c, R.id.bt_dapan_d}) {
            // trim is needed because answer labels can carry leading spaces, as in "   Hello"
            // below.
            assertTrue(GREETINGS.contains(((Button) quiz.findViewById(id)).getText().toString().trim()));
        }
    }

    @Test
    public void searchListsMatchingPhrasesAndEmptyFieldEmptiesTheList() throws Exception {
        HoithoaiMoiMain main = openDaily();
        search(main, "good");
        // The match ignores case: "good" finds "Good morning" and "Goodbye" and nothing else.
        assertEquals(Arrays.asList("Good morning", "Goodbye"), onlyTitles(rows(main, R.id.lv_search)));
        search(main, "谢谢");
        // The Chinese query finds the same phrase as the English one.
        assertEquals(Collections.singletonList("Thank you"), onlyTitles(rows(main, R.id.lv_search)));
        search(main, "Cảm ơn");
        // The Vietnamese query matches too, so search looks beyond the English text.
        assertEquals(Collections.singletonList("Thank you"), onlyTitles(rows(main, R.id.lv_search)));
        search(main, "");
        // An empty query shows no rows rather than every phrase.
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_search)).getCount());
    }

    /** Row texts without the star button's label. */
    static List<String> onlyTitles(List<String> texts) {
        List<String> out = new ArrayList<>(texts);
        // Each search row has a star button labelled "Fav", and that label appears among the
        // texts.
        out.removeIf("Fav"::equals);
        return out;
    }

    @Test
    public void starKeepsAFavouriteForTheFavouritesListAndQuizAndStarringAgainRemovesIt() throws Exception {
        HoithoaiMoiMain main = openDaily();
        search(main, "hello");
        View star = main.findViewById(R.id.lv_search).findViewById(R.id.bt_star);
        Screens.tap(star);
        // A starred phrase's button background switches to the marked star.
        assertEquals(R.drawable.ic_star_mark, createdFrom(star.getBackground()));

        freshProcessStatics();  // the favourite is read back from the database file
        tapItem((AdapterView<?>) main.findViewById(R.id.lv_word), "Favorites");
        Activity favs = Screens.next(main);
        // Only the one starred phrase is listed.
        assertEquals(Collections.singletonList("Hello"), rows(favs, R.id.lv_word));
        Screens.tap(favs.findViewById(R.id.bt_test));
        Activity quiz = Screens.next(favs);
        // The answer label is matched exactly, with its three leading spaces.
        Screens.tapText(quiz.findViewById(R.id.rl_tracnghiem_layout), "   Hello");
        Screens.tap(quiz.findViewById(R.id.bt_tracnghiem_check));
        assertEquals("Correct", ((TextView) quiz.findViewById(R.id.tv_result)).getText().toString());

        // Searching again rebuilds the row, and the star must still show as marked from the stored
        // favourite.
        search(main, "hello");
        star = main.findViewById(R.id.lv_search).findViewById(R.id.bt_star);
        assertEquals(R.drawable.ic_star_mark, createdFrom(star.getBackground()));
        Screens.tap(star);
        // Tapping a marked star removes the favourite and brings back the plain star.
        assertEquals(R.drawable.ic_star, createdFrom(star.getBackground()));
        tapItem((AdapterView<?>) main.findViewById(R.id.lv_word), "Favorites");
        favs = Screens.next(main);
        assertEquals(0, ((ListView) favs.findViewById(R.id.lv_word)).getCount());
        // With no favourites the list is empty and the quiz button is disabled.
        assertFalse(favs.findViewById(R.id.bt_test).isEnabled());
    }

    @Test
    public void listenPlaysThePhrasesSound() throws Exception {
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        // Every source reports a 400 ms duration with no preparation delay, so the shadow player
        // can reach the end of the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Records the shadow of each player created, so the test can count them and read their
        // state.
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
        HoithoaiMoiMain main = openDaily();
        search(main, "Thank");
        View list = main.findViewById(R.id.lv_search);
        // Tapping the row opens it, which shows the tl_open area with the listen button.
        Screens.tap(list.findViewById(R.id.ll_main));
        ImageButton listen = list.findViewById(R.id.iv_listen);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tl_open).getVisibility());
        Screens.tap(listen);
        // The sound plays on a worker thread; its player is released once the clip has played.
        for (int i = 0; i < 50 && (players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.END
                || createdFrom(listen.getBackground()) != R.drawable.listen); i++) {
            // At most 50 rounds, so a sound that never ends makes the checks below fail instead of
            // hanging the test.
            Screens.settle();
        }

        assertEquals(1, players.size());
        // One tap makes exactly one player, and its source is the thank_you_f raw resource.
        assertEquals(R.raw.thank_you_f, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // After playback the listen button is back to its idle drawable.
        assertEquals(R.drawable.listen, createdFrom(listen.getBackground()));
    }
}
