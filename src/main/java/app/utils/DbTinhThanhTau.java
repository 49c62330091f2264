/*
 * Loads every name and toado pair from the content table of tinhthanh_tau.sqlite, in id order,
 * into TPChinaModel objects. The connection comes from DbUtils.openAssetDatabase rather than from
 * the SQLiteOpenHelper base, whose onCreate and onUpgrade do nothing. Each call opens its own
 * connection and closes it before returning.
 */
package app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.models.TPChinaModel;

import java.util.ArrayList;

/**
 * Helper over the prebuilt tinhthanh_tau.sqlite file (table content: id, name, toado "lat,lon"),
 * copied from assets into local storage on first use.
 */
public class DbTinhThanhTau extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private String TABLE_NAME = "content";
	private final Context myContext;
	private static String DATABASE_NAME = "tinhthanh_tau.sqlite";

	public DbTinhThanhTau(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	public ArrayList<TPChinaModel> queryDb() {
		ArrayList<TPChinaModel> kq = new ArrayList<TPChinaModel>();
		// A new connection is opened on every call and closed before returning, so repeated calls
		// never share a cursor.
		myDataBase = DbUtils.openAssetDatabase(myContext, DATABASE_NAME);
		Cursor cursor = myDataBase.rawQuery("Select name, toado From " + TABLE_NAME + " order by id", null);
		// moveToFirst is false on an empty table, which gives an empty list.
		if (cursor.moveToFirst()) {
			do {
				TPChinaModel model = new TPChinaModel();
				model.setName(cursor.getString(0));
				model.setToado(cursor.getString(1));
				kq.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return kq;
	}

	/**
	 * Creates nothing: queries depend on the table already being in the file that DbUtils opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
