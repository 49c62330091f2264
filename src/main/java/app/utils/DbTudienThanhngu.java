/*
 * Reads idioms from the content table of thanhngu.sqlite: either every row in id order, or one row
 * by zero-based position. Both reads turn cursor rows into ThanhnguModel through getModel and
 * select catID and title in the same column order. Each call opens its own connection through
 * DbUtils.openAssetDatabase, keeps it in the shared myDataBase field and closes it before
 * returning. onCreate and onUpgrade do nothing, so nothing is created here.
 */
package app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.models.ThanhnguModel;

import java.util.ArrayList;

/**
 * Helper over the prebuilt thanhngu.sqlite file (table content: id, catID, title), copied from
 * assets into local storage on first use.
 */
public class DbTudienThanhngu extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private String TABLE_NAME = "content";
	private final Context myContext;
	private static String DATABASE_NAME = "thanhngu.sqlite";

	public DbTudienThanhngu(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	public ArrayList<ThanhnguModel> queryDb() {
		ArrayList<ThanhnguModel> kq = new ArrayList<ThanhnguModel>();
		myDataBase = DbUtils.openAssetDatabase(myContext, DATABASE_NAME);
		Cursor cursor = myDataBase.rawQuery("Select catID, title From " + TABLE_NAME + " order by id", null);
		if (cursor.moveToFirst()) {
			do {
				kq.add(getModel(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return kq;
	}

	/**
	 * index is zero-based and ids are one more, so index 0 reads the row with id 1 and index 9
	 * reads id 10.
	 */
	public ThanhnguModel getByIndex(int index) {
		myDataBase = DbUtils.openAssetDatabase(myContext, DATABASE_NAME);
		Cursor cursor = myDataBase.rawQuery("Select catID, title From " + TABLE_NAME + " where id = ?",
				new String[] { String.valueOf(index + 1) });
		cursor.moveToFirst();
		ThanhnguModel kq = getModel(cursor);
		cursor.close();
		myDataBase.close();
		return kq;
	}

	/**
	 * Column 0 must be catID and column 1 title, matching the select list of both queries.
	 */
	private ThanhnguModel getModel(Cursor cursor) {
		ThanhnguModel model = new ThanhnguModel();
		model.catID = cursor.getString(0);
		model.title = cursor.getString(1);
		return model;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
