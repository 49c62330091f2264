/*
 * Robolectric tests of the quiz screen, reached from the daily conversation screen by tapping a
 * category and then that list's test button. The helpers click and then idle the main looper, read
 * texts, visibility and progress, and work out which of six exercises is showing from the visible
 * layouts and texts. answerAndGoOn gives any answer, so a test can walk to a chosen word and turn.
 * The tests check how exercises rotate over words and turns, how choices and typed answers are
 * marked, the offline message of the speech exercise, the Favorites quiz after unstarring, and
 * progress kept per category across simulated restarts.
 */
package gardario.korean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import garronex.learnchinese.R;
import garronex.learnchinese.Screens;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /** The exercise shown for (word + turn) % 6. */
    static final String[] KINDS = {"choose meaning", "speak", "choose chinese", "fill meaning", "listen", "fill chinese"};
    /**
     * The four answer-option button ids, in order a to d; the choice test walks them to find one
     * whose text is not the right meaning.
     */
    static final int[] OPTIONS = {R.id.bt_dapan_a, R.id.bt_dapan_b, R.id.bt_dapan_c, R.id.bt_dapan_d};

    @Before
    public void freshProcess() throws Exception {
        // Resets static state as a new process would, so progress or lists left by one test cannot
        // reach the next; tests also call it mid-way to simulate a restart.
        DailyConversationTest.freshProcessStatics();
    }

    static TestActivity openQuiz(String category) throws Exception {
        // Each call opens a new daily conversation screen first, so it always starts from the home
        // of that feature.
        return openQuiz(DailyConversationTest.openDaily(), category);
    }

    static TestActivity openQuiz(HoithoaiMoiMain main, String category) throws Exception {
        // Opens by tapping the category row in the word list; the next activity is that category's
        // list, whose test button opens the quiz, and the cast fails if it is any other screen.
        DailyConversationTest.tapItem((AdapterView<?>) main.findViewById(R.id.lv_word), category);
        Activity list = Screens.next(main);
        Screens.tap(list.findViewById(R.id.bt_test));
        return (TestActivity) Screens.next(list);
    }

    static void click(Activity q, int id) {
        q.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the asserts that follow see
        // the screen after the click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity q, int id) {
        return q.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int progress(Activity q) {
        return ((ProgressBar) q.findViewById(R.id.progress)).getProgress();
    }

    /** Which exercise is on screen; the decoded ("korean") text is blank, DbUtils.myDecode has no key. */
    static String kind(Activity q) {
        // Checks the speak layout first because it carries no question text to tell it apart. A
        // visible fill layout with a blank question gives "fill meaning", and with text such as
        // "Thank you" it gives "fill chinese". If neither layout shows, the listen title, or else
        // the blank question, picks the choice kinds.
        if (shown(q, R.id.rl_speak_layout)) {
            return "speak";
        }
        boolean blankQuestion = text(q, R.id.tv_question).isEmpty();
        if (shown(q, R.id.rl_fill_layout)) {
            return blankQuestion ? "fill meaning" : "fill chinese";
        }
        if (text(q, R.id.tv_title).equals(q.getString(R.string.title_listen))) {
            return "listen";
        }
        return blankQuestion ? "choose meaning" : "choose chinese";
    }

    /** Gives some answer to the question shown and goes on to the next one. */
    static void answerAndGoOn(Activity q) {
        // The speak exercise has its own next button and no result panel, so it returns here
        // without checking.
        if (shown(q, R.id.rl_speak_layout)) {
            click(q, R.id.bt_speak_next);
            return;
        }
        if (shown(q, R.id.rl_fill_layout)) {
            ((EditText) q.findViewById(R.id.et_fill)).setText("x");
            click(q, R.id.bt_fill_check);
        } else {
            // Picking option a enables the check button; whether it is right makes no difference
            // here.
            click(q, R.id.bt_dapan_a);
            click(q, R.id.bt_tracnghiem_check);
        }
        // Both choice and fill checks must show the result panel before its next button can move
        // on.
        assertTrue(shown(q, R.id.rl_result_layout));
        click(q, R.id.bt_next);
    }

    @Test
    public void aRoundGivesEachWordTheSixExercisesInTurnThenTheFinishPanel() throws Exception {
        TestActivity q = openQuiz("Greetings");
        // Greetings has four words and each gets six exercises, so the bar's maximum is 24.
        assertEquals(4 * 6, ((ProgressBar) q.findViewById(R.id.progress)).getMax());
        for (int turn = 0; turn < 6; turn++) {
            for (int word = 0; word < 4; word++) {
                // Each turn moves every word one exercise on: turn 1, word 2 gives (2 + 1) % 6 =
                // 3, "fill meaning". Over six turns each word meets all six kinds.
                assertEquals("turn " + turn + " word " + word, KINDS[(word + turn) % 6], kind(q));
                // Progress counts the questions already answered: turn 2, word 1 is at 2 * 4 + 1 =
                // 9.
                assertEquals(turn * 4 + word, progress(q));
                answerAndGoOn(q);
            }
        }
        // After the 24th answer the result panel shows the finish and congratulation texts instead
        // of another question.
        assertTrue(shown(q, R.id.rl_result_layout));
        assertEquals(q.getString(R.string.finish), text(q, R.id.tv_result));
        assertEquals(q.getString(R.string.chuc_mung), text(q, R.id.tv_result_first));

        // Next on the finish panel starts a new round at turn 0, word 0, with progress back at 0.
        click(q, R.id.bt_next);
        assertEquals(KINDS[0], kind(q));
        assertEquals(0, progress(q));
    }

    @Test
    public void choicesAndTypedAnswersAreMarkedRightOrWrong() throws Exception {
        TestActivity q = openQuiz("Greetings");
        // Word 0 "Hello": pick its meaning among four.
        assertFalse(q.findViewById(R.id.bt_tracnghiem_check).isEnabled());
        for (int id : OPTIONS) {
            // Option texts carry leading spaces, as the tap on "   Hello" below shows, so they are
            // trimmed before comparing; the loop checks one wrong option and then breaks.
            if (!text(q, id).trim().equals("Hello")) {
                String wrong = text(q, id).trim();
                click(q, id);
                click(q, R.id.bt_tracnghiem_check);
                assertEquals("Incorrect", text(q, R.id.tv_result));
                assertEquals("The answer is: Hello", text(q, R.id.tv_result_first));
                // The second result line ends with the option picked, here the wrong one.
                assertTrue(text(q, R.id.tv_result_second).endsWith(wrong));
                break;
            }
        }
        // Without pressing Next, the same question is answered again; tapText needs the option's
        // exact text, leading spaces included.
        Screens.tapText(q.findViewById(R.id.rl_tracnghiem_layout), "   Hello");
        click(q, R.id.bt_tracnghiem_check);
        assertEquals("Correct", text(q, R.id.tv_result));
        assertEquals("Hello", text(q, R.id.tv_result_second));
        click(q, R.id.bt_next);

        // Words 1 and 2 of turn 0 are "speak" and "choose chinese"; after them, word 3 is (3 + 0)
        // % 6 = 3, "fill meaning".
        answerAndGoOn(q);
        answerAndGoOn(q);
        // Word 3 "Goodbye": type its meaning; case, spaces and punctuation do not count.
        assertEquals("fill meaning", kind(q));
        assertFalse(q.findViewById(R.id.bt_fill_check).isEnabled());
        EditText fill = q.findViewById(R.id.et_fill);
        // "good bye" is marked wrong, while "  GOODBYE! " below is right: case, outer spaces and
        // the "!" are ignored, but the inner space is not.
        fill.setText("good bye");
        click(q, R.id.bt_fill_check);
        assertEquals("Incorrect", text(q, R.id.tv_result));
        assertEquals("Goodbye", text(q, R.id.tv_result_second));
        fill.setText("  GOODBYE! ");
        click(q, R.id.bt_fill_check);
        assertEquals("Correct", text(q, R.id.tv_result));
    }

    @Test
    public void speechExerciseSaysThereIsNoNetworkWhenOffline() throws Exception {
        TestActivity q = openQuiz("Greetings");
        // Word 1 of turn 0 is (1 + 0) % 6 = 1, "speak".
        answerAndGoOn(q);
        assertEquals("speak", kind(q));
        String noNetwork = q.getString(R.string.dont_have_network);

        click(q, R.id.pb_speak);  // online: listening starts; a second tap stops it
        assertNotEquals(noNetwork, text(q, R.id.tv_response));
        click(q, R.id.pb_speak);

        ConnectivityManager cm = (ConnectivityManager) q.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity check sees the device as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(q, R.id.pb_speak);
        assertEquals(noNetwork, text(q, R.id.tv_response));
        Button next = q.findViewById(R.id.bt_speak_next);
        // The next button stays enabled offline, so the speech exercise can still be passed.
        assertTrue(next.isEnabled());
        click(q, R.id.bt_speak_next);
        assertEquals("choose chinese", kind(q));
    }

    @Test
    public void favouritesQuizStartsTheListAgainWhenUnstarringLeftItsPlacePastTheEnd() throws Exception {
        HoithoaiMoiMain main = DailyConversationTest.openDaily();
        for (String phrase : new String[]{"Hello", "morning", "Thank"}) {
            // Stars three phrases, so the Favorites quiz starts with three words.
            star(main, phrase);
        }
        TestActivity q = openQuiz(main, "Favorites");
        answerAndGoOn(q);
        answerAndGoOn(q);
        // After two answers the saved place is word 2 of turn 0; leaving the quiz keeps it.
        click(q, R.id.bt_back);
        // Unstarring two of the three leaves one word, so the saved word 2 lies past the end of
        // the list.
        star(main, "morning");
        star(main, "Thank");

        q = openQuiz(main, "Favorites");
        // The quiz goes on from word 0 of turn 1: progress is 1 * 1 + 0 = 1 and the kind is
        // KINDS[(0 + 1) % 6], "speak".
        assertEquals(1, progress(q));  // word 0 of the next turn
        assertEquals(KINDS[1], kind(q));
        answerAndGoOn(q);
        assertEquals(2, progress(q));
        assertEquals(KINDS[2], kind(q));
    }

    // Taps the star of the one phrase that a search finds.
    static void star(HoithoaiMoiMain main, String search) {
        DailyConversationTest.search(main, search);
        // Relies on the search showing one row; findViewById returns the first star in the search
        // list.
        Screens.tap(main.findViewById(R.id.lv_search).findViewById(R.id.bt_star));
    }

    @Test
    public void progressIsKeptPerCategoryAcrossRestartsAndRestartClearsIt() throws Exception {
        TestActivity q = openQuiz("Greetings");
        answerAndGoOn(q);
        answerAndGoOn(q);
        click(q, R.id.bt_back);
        // Back finishes the quiz activity, so reopening it must come from stored progress.
        assertTrue(q.isFinishing());

        DailyConversationTest.freshProcessStatics();
        // Progress is kept per category: one that was never played starts at 0 with the first
        // exercise.
        TestActivity other = openQuiz("General Conversation");
        assertEquals(0, progress(other));
        assertEquals(KINDS[0], kind(other));

        DailyConversationTest.freshProcessStatics();
        q = openQuiz("Greetings");
        // Greetings comes back at word 2 of turn 0, which is KINDS[2], with that word's meaning
        // "Thank you" as the question.
        assertEquals(2, progress(q));
        assertEquals("choose chinese", kind(q));
        assertEquals("Thank you", text(q, R.id.tv_question));

        // Stop clears the progress on screen and in storage, since the restart below opens at 0
        // again.
        click(q, R.id.bt_stop);
        assertEquals(0, progress(q));
        assertEquals(KINDS[0], kind(q));
        DailyConversationTest.freshProcessStatics();
        assertEquals(0, progress(openQuiz("Greetings")));
    }
}
