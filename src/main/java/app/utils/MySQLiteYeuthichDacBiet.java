/*
 * Stores favourites as references into content lists rather than as copies: each row holds a type,
 * a category id (datatype), a position within that category (index1) and a title. Queries rebuild
 * each reference into a RowDataText, taking it from the in-memory DataText lists or, for the slang
 * and idiom dictionaries, loading it through DbSlangs or DbTudienThanhngu. As in MySQLiteYeuthich,
 * which opens the same database file, every public method calls connectTables, runs one statement
 * and closes the shared static database before returning. Deletion matches on the stored title.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.models.RowDataText;
import app.models.SlangModel;
import app.models.ThanhnguModel;

import java.util.ArrayList;

import garronex.learnchinese.DataText;

public class MySQLiteYeuthichDacBiet {
	/**
	 * Separate from MySQLiteYeuthich's field even though both open the same file; set by
	 * connectTables and closed at the end of each public method.
	 */
	static SQLiteDatabase database;

	public static ArrayList<RowDataText> queryYeuThichAll(Activity ctx)
	{
		ArrayList<RowDataText> kq = new ArrayList<>();
		connectTables(ctx);
		// Only datatype and index1 are read here; the title column is used only for deletion.
		String sql = "Select datatype, index1 from " + Common.TABLE_YeuthichDulieuDB ;
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToFirst()){
			while(!cur.isAfterLast()){ 
				int datatype = cur.getInt(0);
				int  index = cur.getInt(1);
				RowDataText row = new RowDataText();
				// A stored index is a position in the category's list, so it must stay within that
				// list's bounds and keep pointing at the same entry while the favourite exists.
				// For example, datatype CATID_POEM with index1 3 yields
				// DataText.poemsModel.get(3).
				switch (datatype) {
				case  DataText.CATID_PHAT_AM_KTCB:
					// The result holds the same object as DataText's list, not a copy, so changing
					// it changes the shared entry.
					row = DataText.phatamCobanModels.get(index);
					break;

				case DataText.CATID_CHUVIET_BAIVIET:
					row = DataText.chuviet_baivietModels.get(index);
					break;
					
				case DataText.CATID_NGUPHAP_begin:
					row = DataText.nguphapBeginModels.get(index);
					break;
					
				case DataText.CATID_NGUPHAP_inter:
					row = DataText.nguphapInterModels.get(index);
					break;
				case  DataText.CATID_NGUPHAP_advanced:
					row = DataText.nguphapAdvanceModels.get(index);
					break;

				case  DataText.CATID_CAUCHUYEN_THANHNGU:
					row = DataText.chuyenthanhnguModels.get(index);
					break;
				case   DataText.CATID_CULTURE:
					row = DataText.culture.get(index);
					break;
				case DataText.CATID_POEM:
					row = DataText.poemsModel.get(index);
					break;
				case DataText.CATID_TONGUE:
					row = DataText.tongueTwist.get(index);
					break;
				case DataText.CATID_CLASS:
					row = DataText.classModels.get(index);
					break;

				case DataText.CATID_WORLD:
					row = DataText.worldHeritage.get(index);
					break;
				case DataText.CATID_ART:
					row = DataText.theArt.get(index);
					break;
				case DataText.CATID_FOOD:
					row = DataText.food.get(index);
					break;

					// slang dictionary entry
					case DataText.CATID_Slang:
					{
						// Dictionary entries are loaded by index from their own database and
						// copied into the fresh RowDataText, with thumb set to "-1".
						DbSlangs db = new DbSlangs(ctx);
						SlangModel mod = db.getByIndex(index);
						row.setkName(mod.getTitle());
						row.setkContent(mod.getContent());
						row.setkThumb("-1");
					}
					break;

					// idiom dictionary entry
					case DataText.CATID_TudienThanhngu:
						{
							DbTudienThanhngu db = new DbTudienThanhngu(ctx);
							ThanhnguModel mod = db.getByIndex(index);
							// Only name and thumb are filled in; content keeps whatever value a
							// new RowDataText starts with.
							row.setkName(mod.title);
							row.setkThumb("-1");
						}
						break;

							
				// An unknown datatype still adds an empty RowDataText, so the result has one entry
				// per stored row.
				default:
					break;
				}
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
		// Uses the same mapping as queryYeuThichAll, but only for rows with the given type.
		String sql = "Select datatype, index1 from " + Common.TABLE_YeuthichDulieuDB + " Where type = " + type;
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToFirst()){
			while(!cur.isAfterLast()){ 
				int datatype = cur.getInt(0);
				int  index = cur.getInt(1);
				RowDataText row = new RowDataText();
				switch (datatype) {
				case  DataText.CATID_PHAT_AM_KTCB:
					row = DataText.phatamCobanModels.get(index);
					break;

				case DataText.CATID_CHUVIET_BAIVIET:
					row = DataText.chuviet_baivietModels.get(index);
					break;
					
				case DataText.CATID_NGUPHAP_begin:
					row = DataText.nguphapBeginModels.get(index);
					break;
					
				case DataText.CATID_NGUPHAP_inter:
					row = DataText.nguphapInterModels.get(index);
					break;
				case  DataText.CATID_NGUPHAP_advanced:
					row = DataText.nguphapAdvanceModels.get(index);
					break;

				case  DataText.CATID_CAUCHUYEN_THANHNGU:
					row = DataText.chuyenthanhnguModels.get(index);
					break;
				case   DataText.CATID_CULTURE:
					row = DataText.culture.get(index);
					break;
				case DataText.CATID_POEM:
					row = DataText.poemsModel.get(index);
					break;
				case DataText.CATID_TONGUE:
					row = DataText.tongueTwist.get(index);
					break;
				case DataText.CATID_CLASS:
					row = DataText.classModels.get(index);
					break;

				case DataText.CATID_WORLD:
					row = DataText.worldHeritage.get(index);
					break;
				case DataText.CATID_ART:
					row = DataText.theArt.get(index);
					break;
				case DataText.CATID_FOOD:
					row = DataText.food.get(index);
					break;

					// slang dictionary entry
					case DataText.CATID_Slang:
					{
						DbSlangs db = new DbSlangs(ctx);
						SlangModel mod = db.getByIndex(index);
						row.setkName(mod.getTitle());
						row.setkContent(mod.getContent());
						row.setkThumb("-1");
					}
					break;

					// idiom dictionary entry
					case DataText.CATID_TudienThanhngu:
					{
						DbTudienThanhngu db = new DbTudienThanhngu(ctx);
						ThanhnguModel mod = db.getByIndex(index);
						row.setkName(mod.title);
						row.setkThumb("-1");
					}
					break;

				default:
					break;
				}
				kq.add(row);
				cur.moveToNext();
			}
		}
		cur.close();
		database.close();
		return kq;
	}

	public static boolean KiemTraDathich(Activity ctx, int datatype, int index)
	{
		connectTables(ctx);
		boolean kq = false;
		
		// datatype is written as a quoted text literal; SQLite's integer affinity on the INT
		// column converts it, so '5' matches a stored 5.
		String sql = "Select type from " + Common.TABLE_YeuthichDulieuDB + " Where datatype = '" + datatype+ "' And index1 = " + index;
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
		// Only this table is created here; MySQLiteYeuthich creates its own tables in the same
		// file.
		String sqlCode = new String("CREATE TABLE IF NOT EXISTS `"+  Common.TABLE_YeuthichDulieuDB+ "` (type INT, datatype INT,index1 INT, title NVARCHAR (400))");
		database.execSQL(sqlCode);
	}

	public static void insertYeuthich(Activity ctx, int type, int dataType, int index1, String title)
	{
		connectTables(ctx);
		String sqlCode = new String();
		// The numbers are concatenated as quoted literals and stored as integers through column
		// affinity. The title goes in as a bound parameter, so quotes in it need no escaping.
		sqlCode = "Insert into " + Common.TABLE_YeuthichDulieuDB + " Values ("  + type + ",'" + dataType + "','" + index1 + "', ?)";
		database.execSQL(sqlCode, new Object[] { title });
		database.close();
	}
	
	public static  void  removeFromYeuthich(Context ctx, String title)
	{
		connectTables(ctx);
		String sqlCode = new String();
		// Removes every row with this title, across all types and categories.
		sqlCode = "Delete from " + Common.TABLE_YeuthichDulieuDB + " Where title = ?";
		database.execSQL(sqlCode, new Object[] { title });
		database.close();
	}
	
	public static void XoaToanBo(Context ctx, int type)
	{
		connectTables(ctx);
		String sqlCode = new String();
		// Deletes every row in the table, whatever its type.
		sqlCode = "Delete from " + Common.TABLE_YeuthichDulieuDB ;
		database.execSQL(sqlCode);
		database.close();
	}
}
