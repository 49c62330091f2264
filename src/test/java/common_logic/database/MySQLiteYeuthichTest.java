/*
 * Tests MySQLiteYeuthich against its own database file: a lookup by title, a delete by title that
 * leaves other rows in place, and a delete of every row. The test writes rows straight into the
 * table with add, then counts the rows by opening the same file and table names the class exposes.
 * The apostrophe in one title checks that lookups and deletes handle a quote inside the value.
 */
package common_logic.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourites looked up and deleted by their title (column name), and all deleted. */
@RunWith(RobolectricTestRunner.class)
public class MySQLiteYeuthichTest {
    @Test
    public void looksUpAndDeletesByTitleAndDeletesAll() {
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared first so that only the two rows added below exist.
        MySQLiteYeuthich.XoaToanBo(ac);
        add(ac, "Beijing's Great Wall");
        add(ac, "Forbidden City");

        assertTrue(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Beijing's Great Wall"));
        // A title that was never added is reported as not liked.
        assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Summer Palace"));

        MySQLiteYeuthich.removeFromYeuthichTheoTieude(ac, "Beijing's Great Wall");
        assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Beijing's Great Wall"));
        // Deleting one title leaves the other row in place.
        assertTrue(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Forbidden City"));

        MySQLiteYeuthich.XoaToanBo(ac);
        // Opened by the class's file name, so the count reads the same table that XoaToanBo
        // cleared.
        SQLiteDatabase db = ac.openOrCreateDatabase(MySQLiteYeuthich.DbYeuThich, 0, null);
        assertTrue(DatabaseUtils.queryNumEntries(db, MySQLiteYeuthich.TABLE_Yeuthich) == 0);
        db.close();
    }

    /** A favourite row as the table holds it (the class itself has no insert). */
    private static void add(Activity ac, String title) {
        SQLiteDatabase db = ac.openOrCreateDatabase(MySQLiteYeuthich.DbYeuThich, 0, null);
        ContentValues v = new ContentValues();
        // The checks use only name; type, thumb and content are filled just so the row has values
        // in those columns.
        v.put("type", 1);
        v.put("name", title);
        v.put("thumb", "");
        v.put("content", "");
        db.insert(MySQLiteYeuthich.TABLE_Yeuthich, null, v);
        db.close();
    }
}
