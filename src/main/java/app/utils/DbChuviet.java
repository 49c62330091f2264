package app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.models.ChuvietModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Read-only style helper over a prebuilt SQLite file copied from assets into the local storage
 * directory.
 */
public class DbChuviet extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private String TABLE_NAME = "content";
	private final Context myContext;
	private static String DATABASE_NAME = "thtt_tv.sqlite";
	
	String PHAT_AM = "title";
	String TITLE = "title";
	String CONTENT = "content";

	/**
	 * Keeps a reference of the passed context to access the application
	 * assets, then opens the database or copies it from the assets.
	 * 
	 * @param context
	 */
	public DbChuviet(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// The constructor opens an existing copy, or copies it from assets on first run; a failed
		// copy is only logged.
		boolean dbexist = checkdatabase();
		if (dbexist) {
			openDatabase();
		} else {
			System.out.println("Database doesn't exist");
			try {
				createDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expands each row into several models, one per writing and content column pair, then sorts
	 * them by phatam.
	 */
	public ArrayList<ChuvietModel> queryDbChuviet() {
		String query = "Select * From " + TABLE_NAME;
		ArrayList<ChuvietModel> kq = new ArrayList<ChuvietModel>();
		openDatabase();
		Cursor cursor = myDataBase.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// dem so cot dau tien khong rong (toi da 15)
				int i;
				// Scans at most 15 columns and stops at the first empty string; a NULL column
				// throws here, and the table needs at least 15 columns or getString fails.
				for (i = 0; i < 15; i++) {

					if (cursor.getString(i).compareTo(new String()) == 0) {
						break;
					}

				}

				// tu cot 3, moi cap cot la cach viet va noi dung
					for (int j = 3; j <= i-1; j += 2) {
					ChuvietModel model = new ChuvietModel();
					String cachviet = cursor.getString(j);
					String content = cursor.getString(j + 1);
					
					// Column 2 holds phatam and column 1 the category id, repeated on every model
					// of the row.
					model.setPhatam(cursor.getString(2));
					model.setCatId(cursor.getString(1));
					model.setCachviet(cachviet);
					model.setContent(content);
					kq.add(model);
				}
			} while (cursor.moveToNext());
		}
		// Must precede the sort because compareTo uses the static collator.
		ChuvietModel.prepareSort();
		Collections.sort(kq);//sap xep theo phat am
		cursor.close();
		myDataBase.close();
		return kq;

	}

	/**
	 * Copies the database from the assets folder to the local storage
	 * directory by transferring the byte stream.
	 */
	private void copyDatabase() {
		AssetManager assetManager = myContext.getAssets();
	    try {
	        InputStream in = assetManager.open(DATABASE_NAME);
	        File outFile = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);

	        OutputStream out = new FileOutputStream(outFile);
	        copyFile(in, out);
	        in.close();
	        out.flush(); out.close();
	    } catch (IOException e) {
	        Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
	    }


	}
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}


	/**
	 * Copies the database from the assets if it is not in local storage yet.
	 * */
	public void createDatabase() throws IOException {
		boolean dbexist = checkdatabase();
		if (!dbexist) {
			// Called before copying so the framework creates the database path; the copy then
			// overwrites the empty file.
			this.getReadableDatabase();
			copyDatabase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkdatabase() {
		boolean checkDB = false;
		try {
			File dbFile = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
			checkDB = dbFile.exists();
		} catch (SQLiteException e) {
		}
		return checkDB;
	}
	public void openDatabase() throws SQLException {
		File externalStorageDir = DbUtils.getLocalStorageDir(myContext);
		File databaseFile = new File(externalStorageDir, DATABASE_NAME);
		String myPath = databaseFile.getPath();
		if (myDataBase != null && myDataBase.isOpen())
			myDataBase.close();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes the handle from openDatabase as well as the one owned by SQLiteOpenHelper.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * Left empty because the schema comes from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
