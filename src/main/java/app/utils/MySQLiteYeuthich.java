/*
 * Stores favourite text entries in an SQLite database as full copies of their name, thumbnail and
 * content, each tagged with an integer type. Every public method first calls connectTables, which
 * opens the database into the shared static field and creates the tables if needed, then runs one
 * SQL statement and closes the database before returning. Query methods turn each result row into
 * a RowDataText; the check, insert and delete methods match entries by name.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.models.RowDataText;

import java.util.ArrayList;

public class MySQLiteYeuthich {
	/**
	 * Set by connectTables and closed at the end of each public method, so it is only usable
	 * between those two steps.
	 */
	static SQLiteDatabase database;
	
	// nhung data dang van ban
	public static ArrayList<RowDataText> queryYeuThichAll(Activity ctx)
	{
		ArrayList<RowDataText> kq = new ArrayList<>();
		connectTables(ctx);
		String sql = "Select * from " + Common.TABLE_Yeuthich;
		// Select * returns columns in the order connectTables creates them (type, name, thumb,
		// content), so indexes 1 to 3 read name, thumb and content and type is skipped.
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToFirst()){
			while(!cur.isAfterLast()){ 
				String  name = cur.getString(1);
				String thumb = cur.getString(2);
				String content = cur.getString(3);
				RowDataText row = new RowDataText();
				row.setkName(name);
				row.setkThumb(thumb);
				row.setkContent(content);
				kq.add(row);
				cur.moveToNext();
			}
		}
		cur.close();
		database.close();
		return kq;
	}
	
	public static ArrayList<RowDataText> queryYeuThich(Activity ctx, int type){
		ArrayList<RowDataText> kq = new ArrayList<>();
		connectTables(ctx);
		String sql = "Select * from " + Common.TABLE_Yeuthich + " Where type = " + type;
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToFirst()){
			while(!cur.isAfterLast()){ 
				String  name = cur.getString(1);
				String thumb = cur.getString(2);
				String content = cur.getString(3);
				RowDataText row = new RowDataText();
				row.setkName(name);
				row.setkThumb(thumb);
				row.setkContent(content);
				kq.add(row);
				cur.moveToNext();
			}
		}
		cur.close();
		database.close();
		return kq;
	}
	
	public static boolean  KiemTraDathichTheoTieuDe(Activity ctx, String name)
	{
		connectTables(ctx);
		boolean kq = false;
		String ten = Common.formatInputSQL(name);
		// Any matching row gives true, even if the name is stored more than once; no rows gives
		// false.
		String sql = "Select * from " + Common.TABLE_Yeuthich + " Where name = '" + ten + "'";
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToFirst())
		{
			kq = true;
		}
		cur.close();
		database.close();
		return  kq;
	}
	
	static void connectTables(Context ctx)
	{
		database = ctx.openOrCreateDatabase(Common.DbYeuThich, SQLiteDatabase.CREATE_IF_NECESSARY,	null);
		String sqlCode = new String("CREATE TABLE IF NOT EXISTS `"+  Common.TABLE_Yeuthich+ "` (type INT, name NVARCHAR(500),thumb NVARCHAR(200),content NVARCHAR (300) )");
		database.execSQL(sqlCode);

		// Also creates a second table in the same file, so both tables exist whenever any method
		// runs.
		String sqlCode1 = new String("CREATE TABLE IF NOT EXISTS `"+  Common.TABLE_HoithoaiYeuthich+ "` (tiengviet NVARCHAR(300), tiengtrung NVARCHAR(500),phatam NVARCHAR(200),link NVARCHAR (300) )");
		database.execSQL(sqlCode1);
	}
	// thao tac
	public static void insertYeuthich(Activity ctx, int type, RowDataText mod)
	{
		connectTables(ctx);
		String sqlCode = new String();
		String ten = Common.formatInputSQL(mod.getkName());
		String thumb = Common.formatInputSQL(mod.getkThumb());
		String content = Common.formatInputSQL(mod.getkContent());
		// Values are positional and follow the column order type, name, thumb, content. Nothing
		// checks for an existing row with this name, so repeated inserts add duplicates, which
		// removeFromYeuthichTheoTieude then deletes together.
		sqlCode = "Insert into " + Common.TABLE_Yeuthich + " Values ("  + type + ",'" + ten + "','" + thumb + "','" + content +"')";
		database.execSQL(sqlCode);
		database.close();
	}
	
	public static  void  removeFromYeuthichTheoTieude(Context ctx, String name)
	{
		connectTables(ctx);
		String sqlCode = new String();
		String ten = Common.formatInputSQL(name);
		sqlCode = "Delete from " + Common.TABLE_Yeuthich + " Where name ='" + ten + "'";
		database.execSQL(sqlCode);
		database.close();
	}
	
	public static void XoaToanBo(Context ctx, int type)
	{
		connectTables(ctx);
		String sqlCode = new String();
		// Deletes every row in the table, whatever its type.
		sqlCode = "Delete from " + Common.TABLE_Yeuthich ;
		database.execSQL(sqlCode);
		database.close();
	}
}
