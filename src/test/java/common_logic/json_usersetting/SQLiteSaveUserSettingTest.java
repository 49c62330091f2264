/*
 * Tests that SQLiteSaveUserSetting keeps a single saved string. With nothing saved it returns the
 * KHONGCO_dulieu_savemodels marker and reports no record. A second save replaces the first, and a
 * delete brings the marker back.
 */
package common_logic.json_usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One saved string: save, read back, replace, delete. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteSaveUserSettingTest {
    @Test
    public void keepsOneStringThatCanBeReplacedAndDeleted() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(SQLiteSaveUserSetting.KHONGCO_dulieu_savemodels, SQLiteSaveUserSetting.getSaveModels(ctx));
        assertFalse(SQLiteSaveUserSetting.checkIsHasRecord(ctx));

        SQLiteSaveUserSetting.save(ctx, "{\"level\":1}");
        // The second value replaces the first, and its apostrophe checks that quotes are kept as
        // written.
        SQLiteSaveUserSetting.save(ctx, "{\"name\":\"it's me\"}");
        assertEquals("{\"name\":\"it's me\"}", SQLiteSaveUserSetting.getSaveModels(ctx));
        assertTrue(SQLiteSaveUserSetting.checkIsHasRecord(ctx));

        // After deleting, reads return the empty marker again, the same as before anything was
        // saved.
        SQLiteSaveUserSetting.deleteSaveModel(ctx);
        assertEquals(SQLiteSaveUserSetting.KHONGCO_dulieu_savemodels, SQLiteSaveUserSetting.getSaveModels(ctx));
    }
}
