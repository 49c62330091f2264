/*
 * Stores favourite conversation lines in a local SQLite database named by Common.DbYeuThich. Every
 * public method first calls connectTables, which opens the database and creates the tables if they
 * are missing. It then runs one query or statement and closes the shared static handle before
 * returning. Text values go through Common.formatInputSQL and are concatenated into SQL. Lookups
 * and deletes match on the tiengviet column, so all rows with the same Vietnamese text are found
 * or removed together.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.models.HoithoaiModel;

import java.util.ArrayList;

import garronex.learnchinese.HoithoaiChitiet;

public class MySQLiteHoithoaiYeuthich {

	/**
	 * Reassigned on every connectTables call and closed by each public method before it returns.
	 */
	static SQLiteDatabase database;

	public static ArrayList<HoithoaiModel> queryYeuThich(Activity ctx) {
		ArrayList<HoithoaiModel> kq = new ArrayList<HoithoaiModel>();
		connectTables(ctx);

		// Columns are read by position 0 to 3, which relies on the column order tiengviet,
		// tiengtrung, phatam, link in the CREATE statement in connectTables.
		Cursor cur = database.rawQuery("Select * from " + Common.TABLE_HoithoaiYeuthich, null);
		if (cur.moveToFirst()) {
			while (!cur.isAfterLast()) {
				String tiengviet = cur.getString(0);
				String tiengtrung = cur.getString(1);
				String phatam = cur.getString(2);
				String link = cur.getString(3);

				HoithoaiModel row = new HoithoaiModel();
				row.setTiengviet(tiengviet);
				row.setTiengtrung(tiengtrung);
				row.setPhatam(phatam);
				row.setLinkmp3(link);

				kq.add(row);
				cur.moveToNext();
			}
		}

		cur.close();

		database.close();
		return kq;
	}

	public static boolean KiemTraDathichTheoTieuDe(Activity ctx, String tiengviet) {
		connectTables(ctx);
		boolean kq = false;
		String tv = Common.formatInputSQL(tiengviet);
		Cursor cur = database.rawQuery("Select * from " + Common.TABLE_HoithoaiYeuthich + " Where tiengviet = '" + tv
				+ "'", null);
		// Returns true as soon as at least one row has exactly this Vietnamese text.
		if (cur.moveToFirst()) {
			kq = true;
		}

		cur.close();

		database.close();
		return kq;
	}

	static void connectTables(Context ctx) {
		database = ctx.openOrCreateDatabase(Common.DbYeuThich, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Both CREATE statements use IF NOT EXISTS, so repeated calls leave existing tables and
		// rows untouched.
		String sqlCode = new String("CREATE TABLE IF NOT EXISTS `" + Common.TABLE_Yeuthich
				+ "` (type INT, name NVARCHAR(500),thumb NVARCHAR(200),content NVARCHAR (300) )");
		database.execSQL(sqlCode);

		String sqlCode1 = new String(
				"CREATE TABLE IF NOT EXISTS `"
						+ Common.TABLE_HoithoaiYeuthich
						+ "` (tiengviet NVARCHAR(300), tiengtrung NVARCHAR(500),phatam NVARCHAR(200),link NVARCHAR (300) )");
		database.execSQL(sqlCode1);
	}

	public static void insertYeuthich(Activity ctx, HoithoaiModel mod) {
		connectTables(ctx);
		String sqlCode = new String();

		String tv = Common.formatInputSQL(mod.getTiengviet());
		String tt = Common.formatInputSQL(mod.getTiengtrung());
		String phatam = Common.formatInputSQL(mod.getPhatam());
		String link = Common.formatInputSQL(mod.getLinkmp3());

		// Values are inserted without column names, so their order must match the table
		// definition.
		sqlCode = "Insert into " + Common.TABLE_HoithoaiYeuthich + " Values ('" + tv + "','" + tt + "','" + phatam
				+ "','" + link + "')";
		database.execSQL(sqlCode);

		database.close();
	}

	public static void removeFromYeuthichTheoTieude(Context ctx, String tiengviet) {
		connectTables(ctx);
		String sqlCode = new String();

		String tv = Common.formatInputSQL(tiengviet);

		// Deletes every row whose tiengviet equals the given text, not just one.
		sqlCode = "Delete from " + Common.TABLE_HoithoaiYeuthich + " Where tiengviet ='" + tv + "'";
		database.execSQL(sqlCode);

		database.close();
	}

	/**
	 * Builds the same insert as the HoithoaiModel overload, but reads the values from
	 * HoithoaiChitiet.ItemModel and accepts any Context.
	 */
	public static void insertYeuthich(Context ctx, HoithoaiChitiet.ItemModel mod) {
		connectTables(ctx);
		String sqlCode = new String();

		String tv = Common.formatInputSQL(mod.getTiengviet());

		String tt = Common.formatInputSQL(mod.getTiengtrung());
		String phatam = Common.formatInputSQL(mod.getPhatam());
		String link = Common.formatInputSQL(mod.getLinkmp3());

		sqlCode = "Insert into " + Common.TABLE_HoithoaiYeuthich + " Values ('" + tv + "','" + tt + "','" + phatam
				+ "','" + link + "')";
		database.execSQL(sqlCode);

		database.close();
	}

	public static void XoaToanBo(Context ctx) {
		connectTables(ctx);
		String sqlCode = new String();

		// Empties only the conversation favourites table, and TABLE_Yeuthich is left as it is.
		sqlCode = "Delete from " + Common.TABLE_HoithoaiYeuthich;
		database.execSQL(sqlCode);

		database.close();
	}

}
