/*
 * Keeps one settings string in a one-column table of a private SQLite database, so the table is
 * used as a single slot. save updates the row when any exists and inserts otherwise. getSaveModels
 * returns the first row's text, or the marker "0" when the table is empty. Each public method
 * opens the database through connectTables and closes it afterwards.
 */
package common_logic.json_usersetting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteSaveUserSetting {
	static String TABLE = "savemodel";
	static String Database = "savemodel";
	/**
	 * Returned by getSaveModels when the table has no row, so callers can compare against it.
	 */
	public static String KHONGCO_dulieu_savemodels = "0";
	static SQLiteDatabase database;
public static String getSaveModels(Context ctx) {
	String kq = new String();
	connectTables(ctx);
	Cursor cur = database.rawQuery("Select * from " + TABLE, null);
	if (cur.moveToFirst()) {
		// Column 0 is the only column, data.
		kq = cur.getString(0);
	} else
		kq = KHONGCO_dulieu_savemodels;
	cur.close();
	database.close();
	return kq;
}

public static boolean checkIsHasRecord(Context ctx) {
	boolean check = false;
	connectTables(ctx);
	Cursor cur = database.rawQuery("Select * from " + TABLE, null);
	if (cur.moveToFirst()) {
		check = true;
	}
	cur.close();
	database.close();
	return check;
}

static void connectTables(Context ctx) {
	database = ctx.openOrCreateDatabase(Database, Context.MODE_PRIVATE, null);
	String sqlCode = new String("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
			+ "data NVARCHAR(3000) )"

	);
	database.execSQL(sqlCode);
}

/**
 * Uses the shared field without opening or closing it, so it only works between connectTables and
 * close, as in save.
 */
static boolean checkIsHasRecord() {
	boolean check = false;
	Cursor cur = database.rawQuery("Select * from " + TABLE, null);
	if (cur.moveToFirst()) {
		check = true;
	}
	cur.close();
	return check;
}

public static void save(Context ctx, String _data) {
	connectTables(ctx);
	String sqlCode = new String();
	String data = formatInputSQL(_data);
	if (checkIsHasRecord()) {
		// The UPDATE has no WHERE clause and so rewrites every row, which keeps the single-slot
		// layout.
		sqlCode = "Update " + TABLE + " Set data = '" + data + "'";
	} else
		sqlCode = "Insert into " + TABLE + " Values ('" + data + "')";
	database.execSQL(sqlCode);
	database.close();
}

public static void deleteSaveModel(Context ctx) {
	connectTables(ctx);
	String sqlCode = "Delete from " + TABLE;
	database.execSQL(sqlCode);
	database.close();
}

/**
 * Doubles each single quote for a quoted SQL literal, so "a'b" becomes "a''b"; a null input throws
 * on contains.
 */
public static String formatInputSQL(String input) {
	if (input.contains("'")) {
		String formatName = new String();
		char[] tens = input.toCharArray();
		for (char c : tens) {
			if (c == '\'') {
				formatName += "'";
			}
			formatName += c;
		}
		input = formatName;
	}
	return input;
}

}
