/*
 * Reads phrases and categories from a database that SQLiteAssetHelper opens from the asset named
 * "main.mp3", and turns rows into Word and MyCategory objects. getInstance creates one helper. The
 * static openDatabase then reuses a cached writable database or opens a new one, and each query
 * method calls it first. Every phrase row goes through getWordFromCursor, which reads columns by
 * position and decodes columns 3 and 4 with DbUtils.myDecode. getRandomWord, getRandomWordByDay
 * and getByMinView query a table named Word rather than phrase.
 */
package gardario.korean.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.renvinor.frame.database.DbUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import common_utils.SQLiteUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MyDBHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "main.mp3";
	private static final String TABLE_NAME = "phrase";
	private static final int DATABASE_VERSION = 1;

	private Context context;
	private static MyDBHelper helper = null;
	private static SQLiteDatabase db;

	private static String DB_PATH = "";

	/**
	 * Synchronized so concurrent first calls build one helper; the first context is kept.
	 */
	public synchronized static MyDBHelper getInstance(Context context) {
		if (helper == null) {
			helper = new MyDBHelper(context);
		}
		return helper;
	}

	private MyDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;

		ContextWrapper cw = new ContextWrapper(context);
		// Path under the app's files directory, ending in "databases/".
		DB_PATH = cw.getFilesDir().getAbsolutePath() + "/" + "databases/";
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the helper's database when this object is finalized.
		if (helper != null) {
			close();
		}
		super.finalize();
	}

	/**
	 * Returns true unless getWritableDatabase throws; after a failed first open, db stays null.
	 */
	private static boolean openDatabase() {
		boolean check = true;
		try {
			if (db == null || (db != null && !db.isOpen())) {
				db = helper.getWritableDatabase();
			}
		} catch (Exception e) {
			check = false;
		}
		return check;
	}

	/**
	 * Column positions must follow the phrase table: 0 id, 1 category, 2 english, 3 and 4 encoded
	 * text, 5 favorite, 6 voice, 7 status, 8 vietnamese, 9 chinese.
	 */
	public Word getWordFromCursor(Cursor cursor) {
		Word word = new Word();
		word.id = cursor.getInt(0);
		word.category_id = cursor.getInt(1);
		word.english = cursor.getString(2);
		// The raw encoded text is kept in the Default fields alongside the decoded copies.
		word.pinyinDefault = cursor.getString(3);
		word.koreanDefault = cursor.getString(4);
		try {
			// If decoding throws, pinyin and korean are not set by this method and the remaining
			// columns are still read.
			word.pinyin = DbUtils.myDecode(cursor.getString(3));
			word.korean = DbUtils.myDecode(cursor.getString(4));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		word.favorite = cursor.getInt(5);
		word.voice = cursor.getString(6);
		word.status = cursor.getInt(7);
		word.vietnamese = cursor.getString(8);
		word.chinese = cursor.getString(9);
		return word;
	}

	/**
	 * Writes only the favorite column of the row whose _id matches. The result is false only when
	 * the update throws, so matching no row still returns true.
	 */
	public boolean updateWord(Word w) {
		boolean kq = true;
		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("favorite", w.favorite);
			db.update(TABLE_NAME, cv, "_id=?", new String[] { w.id + "" });
		} catch (Exception e) {
			kq = false;
		}
		return kq;
	}

	public int getNumberWord() {
		// Counts rows through getReadableDatabase rather than the cached db.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
	}

	public ArrayList<MyCategory> getSubjects() {
		openDatabase();
		ArrayList<MyCategory> subjects = new ArrayList<MyCategory>();
		String selectQuery = "Select * from category";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MyCategory s = new MyCategory();
				s.id = cursor.getInt(0);
				s.english = cursor.getString(1);
				s.vietnamese = cursor.getString(2);
				s.chinese = cursor.getString(3);
				subjects.add(s);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return subjects;
	}

	/**
	 * An unknown id returns a MyCategory with its defaults: id 0 and empty names.
	 */
	public MyCategory getCategoryById(int id) {
		openDatabase();
		MyCategory s = new MyCategory();
		String selectQuery = "Select * from category where _id = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			s.id = cursor.getInt(0);
			s.english = cursor.getString(1);
			s.vietnamese = cursor.getString(2);
			s.chinese = cursor.getString(3);
		}
		cursor.close();
		return s;
	}

	public Word getWordById(int id) {
		openDatabase();
		String selectQuery = "Select * from phrase where _id = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The id must exist, because the row is read without checking the result of moveToFirst.
		cursor.moveToFirst();
		Word w = getWordFromCursor(cursor);
		cursor.close();
		return w;
	}

	public Word getRandomWord() {
		openDatabase();
		String selectQuery = "Select * from Word where FavouriteWord = 0 order by RANDOM() limit 1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		Word w = getWordFromCursor(cursor);
		cursor.close();
		return w;
	}

	/**
	 * Picks a window of 20 ids from the day of the month: day d selects Id from 20d - 19 to 20d,
	 * so day 7 gives 121 to 140. Day 31 is mapped to day 15. Returns null when the window has no
	 * row with FavouriteWord = 0.
	 */
	public Word getRandomWordByDay() {
		Word word = null;
		openDatabase();
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);
		if (day == 31)
			day = 15;
		int end = day * 20;
		String selectQuery = "Select * from Word where FavouriteWord = 0 and Id > " + (end - 20) + " and Id <= " + end
				+ " order by RANDOM() limit 1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			word = getWordFromCursor(cursor);
		}
		cursor.close();
		return word;
	}

	public Word getByMinView() {
		openDatabase();
		// Chooses the least-viewed row that is not a favourite; ties are broken by SQLite.
		String selectQuery = "Select * from Word where FavouriteWord = 0 order by view ASC limit 1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		Word w = getWordFromCursor(cursor);
		cursor.close();
		return w;
	}

	public ArrayList<Word> getWordBySubject(int id) {
		openDatabase();
		ArrayList<Word> words = new ArrayList<Word>();
		String selectQuery = "Select * from phrase " + " where category_id = '" + id + "' order by _id ";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				words.add(getWordFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return words;
	}

	public ArrayList<Word> searchWord(String word) {
		// Quotes are doubled before the text is placed in LIKE patterns. An empty string returns
		// an empty list without running a query.
		word = SQLiteUtils.formatInputSQL(word);
		openDatabase();
		ArrayList<Word> words = new ArrayList<Word>();
		if (word.length() != 0) {
			// Matches the text as a substring of any one of the four language columns.
			String selectQuery = "Select * from phrase " + " where vietnamese like '%" + word + "%' or "
					+ " korean like '%" + word + "%' or "+ " english like '%" + word + "%' or "+ " chinese like '%" + word + "%' ";
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					words.add(getWordFromCursor(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return words;
	}

	public ArrayList<Word> getThreeWordByCategory(int category_id, int word_id) {
		openDatabase();
		// preloads 3 entry
		ArrayList<Word> words = new ArrayList<Word>();
		// Returns up to three random words from the category, never the current word, and fewer
		// when the category is small.
		String selectQuery = "Select * from phrase " + " where category_id = '" + category_id + "' and _id != " + word_id
				+ " order by RANDOM() limit 3";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				words.add(getWordFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return words;
	}

	public ArrayList<Word> getFavoriteWord() {
		openDatabase();
		ArrayList<Word> words = new ArrayList<Word>();
		// Reads the favorite flag kept in the phrase table, which is separate from the table
		// FavoDBHelper keeps.
		String selectQuery = "Select * from phrase " + " where favorite = 1 ";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				words.add(getWordFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return words;
	}

	public ArrayList<Word> getThreeWordBySubjects(int subject, int id) {
		openDatabase();
		// preloads 3 entry
		ArrayList<Word> words = new ArrayList<Word>();
		// Same query as getThreeWordByCategory, with the arguments named differently.
		String selectQuery = "Select * from phrase " + " where category_id = '" + subject + "' and _id != " + id
				+ " order by RANDOM() limit 3";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				words.add(getWordFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return words;
	}
}
