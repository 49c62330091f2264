/*
 * Runs the home screen under Robolectric through the Screens helpers. It checks that every title
 * in TITLES is shown and that tapping Chinese Grammar starts ChineseGrammar with its Beginner tab.
 * It also checks that recreating the home screen leaves only the new instance's ad-request
 * runnable queued on the static handler MainActivity.h.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The expected home menu titles, also looped over by SettingsAndReminderTest to check that
     * each one starts a screen listed in the manifest.
     */
    static final String[] TITLES = {"Daily Conversation", "Chinese Pinyin", "Chinese Character",
            "Chinese Grammar", "Chinese songs", "Tutoring video", "Chinese Classes", "Chinese Idiom",
            "Chinese slang", "Chinese Poems", "Tongue-twister", "Chinese Culture",
            "World Heritage Sites in China", "The Arts in China", "Chinese Food", "Weather", "Favorite"};

    @Test
    public void homeShowsTheMenuAndATapOpensItsScreen() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        List<String> shown = Screens.texts(home.getWindow().getDecorView());
        for (String t : TITLES) {
            assertTrue(t + " missing from " + shown, shown.contains(t));
        }
        Screens.tapText(home.getWindow().getDecorView(), "Chinese Grammar");
        Activity grammar = Screens.next(home);
        assertEquals(ChineseGrammar.class, grammar.getClass());
        assertTrue(Screens.texts(grammar.getWindow().getDecorView()).contains("Beginner"));
    }

    @Test
    public void aHomeRecreatedOnRotationLeavesNoAdCheckOfTheOldOneRunning() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        // The first instance's runnable is read before recreate, because c.get() returns the new
        // activity afterwards.
        Runnable old = c.get().rRequestAd;
        c.recreate();
        Screens.settle();
        // h is static and so outlives each activity, which means a runnable still queued from the
        // destroyed instance would stay in it across the recreation.
        assertFalse(MainActivity.h.hasCallbacks(old));
        assertTrue(MainActivity.h.hasCallbacks(c.get().rRequestAd));
    }
}
