/*
 * Tests FavoDBHelper's favourite word ids through its shared instance. Three ids are added and
 * read back newest first, then membership, count, removing one id and removing every id are
 * checked.
 */
package gardario.korean.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Favourite word ids: add, list newest first, check, count, remove, remove all. */
@RunWith(RobolectricTestRunner.class)
public class FavoDBHelperTest {
    @Test
    public void keepsFavouriteWordsNewestFirst() {
        FavoDBHelper db = FavoDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The instance is shared, so it is emptied before adding.
        db.removeAllFavoriteWord();
        db.addFavoriteWord(7);
        db.addFavoriteWord(3);
        db.addFavoriteWord(12);
        // Added in the order 7, 3, 12, so newest first gives 12, 3, 7.
        assertEquals(Arrays.asList(12, 3, 7), db.getFavoriteWord());
        assertTrue(db.getCheckFavoriteWord(3));
        assertFalse(db.getCheckFavoriteWord(4));
        assertEquals(3, db.getNumberFavorite());

        db.removeFavoriteWord(3);
        assertFalse(db.getCheckFavoriteWord(3));
        // Removing 3 leaves the others in the same order: 12, then 7.
        assertEquals(Arrays.asList(12, 7), db.getFavoriteWord());

        db.removeAllFavoriteWord();
        assertEquals(0, db.getNumberFavorite());
    }
}
