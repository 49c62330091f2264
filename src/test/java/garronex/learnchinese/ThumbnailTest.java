/*
 * Starts the local port-80 server once for the class, then opens the song list, the Chinese
 * lessons video list and the poem list from one home screen. For each list it checks that the
 * first row's image turns into a 96-by-72 bitmap fetched from the server.
 */
package garronex.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void songVideoAndReadingListsLoadThumbnailsFromTheServer() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        View menu = home.getWindow().getDecorView();

        Screens.tapText(menu, "Chinese songs");
        assertThumbLoaded(Screens.next(home), R.id.videochitiet_lv, R.id.item_video_thumb);

        Screens.tapText(menu, "Tutoring video");
        Activity videos = Screens.next(home);
        ListView topics = videos.findViewById(R.id.thanhngu_lv);
        // Child 1 is checked to read Chinese lessons before it is clicked, so a reordered menu
        // fails here instead of opening the wrong list.
        assertEquals("Chinese lessons", Screens.texts(topics.getChildAt(1)).get(0));
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        assertThumbLoaded(Screens.next(videos), R.id.videochitiet_lv, R.id.item_video_thumb);

        Screens.tapText(menu, "Chinese Poems");
        assertThumbLoaded(Screens.next(home), R.id.sacmautq_lv, R.id.itemlv_icon);
    }

    /** The first row's image turns from the placeholder into the server's 96x72 thumbnail. */
    private static void assertThumbLoaded(Activity list, int listId, int imageId) {
        ListView lv = list.findViewById(listId);
        Drawable d = null;
        // Up to 30 settle rounds, reading row 0 again each time because no row may be laid out yet
        // or the row may be rebound once the image arrives; the loop stops as soon as a 96-wide
        // bitmap shows.
        for (int i = 0; i < 30 && !isThumb(d); i++) {
            Screens.settle();
            View row = lv.getChildAt(0);
            d = row == null ? null : ((ImageView) row.findViewById(imageId)).getDrawable();
        }
        assertTrue(list.getClass().getSimpleName() + " shows " + d, isThumb(d));
        // The height is checked only after isThumb has confirmed that a bitmap is present.
        assertEquals(72, ((BitmapDrawable) d).getBitmap().getHeight());
    }

    /**
     * A width of 96 is what tells the downloaded image apart from the placeholder.
     */
    private static boolean isThumb(Drawable d) {
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
    }
}
