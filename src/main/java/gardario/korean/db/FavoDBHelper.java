/*
 * Stores starred word ids in a table of their own SQLite database, managed through
 * SQLiteOpenHelper. getInstance must run before any instance method, because the private
 * getDatabase reads the static helper and reopens a writable database when the cached one is null
 * or closed. Rows hold an autoincrement _id and a word_id, so column 1 is the word id.
 * addFavoriteWord does no duplicate check, so the same id can be stored twice.
 */
package gardario.korean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoDBHelper extends SQLiteOpenHelper {
	public static String DATABASE_NAME = "my_db_star";
	public static String STAR_TABLE = "tbl_star";
	private Context mContext;

	/**
	 * The first context passed to getInstance is kept for the life of the process.
	 */
	private static FavoDBHelper myDBHelper = null;
	private static SQLiteDatabase mDB = null;

	public FavoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		mContext = context;
	}

	public static FavoDBHelper getInstance(Context context) {
		if (myDBHelper == null) {
			myDBHelper = new FavoDBHelper(context);
		}
		return myDBHelper;
	}

	private static SQLiteDatabase getDatabase() {
		// Reopens whenever the cached database was closed elsewhere.
		if (mDB == null || (mDB != null && !mDB.isOpen())) {
			mDB = myDBHelper.getWritableDatabase();
		}
		return mDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String SQL_CREATE_STAR_TABLE = "CREATE TABLE IF NOT EXISTS " + STAR_TABLE
				+ " (_id integer primary key autoincrement, word_id integer)";
		db.execSQL(SQL_CREATE_STAR_TABLE);
	}

	/**
	 * The schema is at version 1, so there is no migration step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void addFavoriteWord(int word_id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("word_id", word_id);
		getDatabase().insert(STAR_TABLE, null, contentValues);

	}

	public ArrayList<Integer> getFavoriteWord() {
		ArrayList<Integer> words = new ArrayList<>();
		// Descending _id puts the most recently starred words first.
		String selectQuery = "select * from " + STAR_TABLE + " order by _id DESC";
		Cursor cursor = getDatabase().rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int word_id = cursor.getInt(1);
				words.add(word_id);
			}
		}
		cursor.close();
		return words;
	}

	public int getRandomFavoriteWord() {
		// Fallback when the table is empty: a value from 1 to 500 taken from the clock, so a time
		// ending in ...1234 ms gives 234 + 1 = 235.
		int word_id = (int) (System.currentTimeMillis() % 500) + 1;
		String selectQuery = "select * from " + STAR_TABLE + " order by RANDOM() limit 1 ";
		Cursor cursor = getDatabase().rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				word_id = cursor.getInt(1);
			}
		}
		cursor.close();
		return word_id;
	}

	public boolean getCheckFavoriteWord(int id) {
		boolean isStar = false;
		// A word counts as starred if at least one row has its id.
		String selectQuery = "select * from " + STAR_TABLE + " where word_id =  " + id;
		Cursor cursor = getDatabase().rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			isStar = true;
			cursor.close();
		} else {
			isStar = false;
			cursor.close();
		}
		return isStar;
	}

	public void removeFavoriteWord(int word_id) {
		// Deletes every row with this id, duplicates included.
		getDatabase().delete(STAR_TABLE, "word_id = " + word_id, null);
	}

	public int getNumberFavorite() {
		Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM " + STAR_TABLE, null);
		// COUNT(*) always yields one row, so the cursor can be read without checking.
		cursor.moveToFirst();
		int cnt = cursor.getInt(0);
		cursor.close();
		return cnt;
	}

	public void removeAllFavoriteWord() {
		getDatabase().delete(STAR_TABLE, null, null);
	}

}
