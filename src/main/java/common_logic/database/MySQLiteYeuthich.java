/*
 * Records favourites by name in a local SQLite table. Each public method opens the database
 * through connectTables, runs one statement and closes it again. The shared static database field
 * is reassigned on every call, so connectTables must run before the field is used. Names pass
 * through SQLiteUtils.formatInputSQL before being pasted into the SQL text.
 */
package common_logic.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common_utils.SQLiteUtils;

public class MySQLiteYeuthich {
	static String TABLE_Yeuthich = "tbl_yeuthich";
	static String DbYeuThich = "db_yeuthich";
	static SQLiteDatabase database;
 

/** kiem tra da thich theo tieu de */
public static boolean KiemTraDathichTheoTieuDe(Activity ctx, String tiengviet) {
	connectTables(ctx);
	boolean kq = false;
	// Doubling quotes keeps a name like "it's" inside the quoted literal as 'it''s'.
	tiengviet = SQLiteUtils.formatInputSQL(tiengviet);

	Cursor cur = database.rawQuery("Select * from " + TABLE_Yeuthich
			+ " Where name = '" + tiengviet + "'", null);
	// Any row with that exact name counts as liked, so duplicate rows still give true.
	if (cur.moveToFirst()) {
		kq = true;
	}
	cur.close();
	database.close();
	return kq;
}

 

// connect database
static void connectTables(Context ctx) {
	database = ctx.openOrCreateDatabase(DbYeuThich,
			SQLiteDatabase.CREATE_IF_NECESSARY, null);
	// IF NOT EXISTS lets every method run on a first launch and on every call after it.
	String sqlCode = new String("CREATE TABLE IF NOT EXISTS `" + TABLE_Yeuthich
			+ "` (" + "type INT, name NVARCHAR(500)," + "thumb NVARCHAR(200),"
			+ "content NVARCHAR (300) )"

	);
	database.execSQL(sqlCode);

}
 
public static void removeFromYeuthichTheoTieude(Context ctx, String tiengviet) {
	connectTables(ctx);
	String sqlCode = new String();
	tiengviet = SQLiteUtils.formatInputSQL(tiengviet);
	sqlCode = "Delete from " + TABLE_Yeuthich + " Where name ='"
			+ tiengviet + "'";
	database.execSQL(sqlCode);
	database.close();
}

public static void XoaToanBo(Context ctx) {
	connectTables(ctx);
	String sqlCode = new String();	
	sqlCode = "Delete from " + TABLE_Yeuthich ;
	database.execSQL(sqlCode);
	database.close();	
}

}
