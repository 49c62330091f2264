package app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.models.ThanhnguModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
		// The asset copy is made once; later runs open the copy in local storage.
		if (!checkdatabase()) {
			copyDatabase();
		}
	}

	public ArrayList<ThanhnguModel> queryDb() {
		ArrayList<ThanhnguModel> kq = new ArrayList<ThanhnguModel>();
		openDatabase();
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
	 * index is zero-based while ids start at 1, so index 0 fetches id 1.
	 */
	public ThanhnguModel getByIndex(int index) {
		openDatabase();
		Cursor cursor = myDataBase.rawQuery("Select catID, title From " + TABLE_NAME + " where id = ?",
				new String[] { String.valueOf(index + 1) });
		cursor.moveToFirst();
		ThanhnguModel kq = getModel(cursor);
		cursor.close();
		myDataBase.close();
		return kq;
	}

	private ThanhnguModel getModel(Cursor cursor) {
		ThanhnguModel model = new ThanhnguModel();
		model.catID = cursor.getString(0);
		model.title = cursor.getString(1);
		return model;
	}

	private void copyDatabase() {
		AssetManager assetManager = myContext.getAssets();
		try {
			InputStream in = assetManager.open(DATABASE_NAME);
			OutputStream out = new FileOutputStream(new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME));
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
		}
	}

	private boolean checkdatabase() {
		return new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).exists();
	}

	public void openDatabase() throws SQLException {
		String myPath = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).getPath();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Empty because the schema ships inside the asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
