package app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.models.SlangModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Helper over the prebuilt slang.sqlite file, copied from assets into local storage on first use.
 */
public class DbSlangs extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private String TABLE_NAME = "content";
	private final Context myContext;
	private static String DATABASE_NAME = "slang.sqlite";
	
	String PHAT_AM = "title";
	String TITLE = "title";
	String CONTENT = "content";

	/**
	 * Keeps a reference of the passed context to access the application
	 * assets, then opens the database or copies it from the assets.
	 * 
	 * @param context
	 */
	public DbSlangs(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// Opens an existing copy, otherwise copies from assets; copy failures are logged and the
		// object is still built.
		boolean dbexist = checkdatabase();
		if (dbexist) {
			openDatabase();
		} else {
			System.out.println("Database doesn't exist");
			try {
				this.createDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads every row and resolves each catID to its category title with one extra query per row.
	 */
	public ArrayList<SlangModel> queryDb() {
		String query = "Select catID, title, content From " + TABLE_NAME;
		ArrayList<SlangModel> kq = new ArrayList<SlangModel>();
		openDatabase();
		Cursor cursor = myDataBase.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				SlangModel model = new SlangModel();
				String catId = cursor.getString(0);
				String title = cursor.getString(1);
				String content = cursor.getString(2);
				
				// Must run before the database closes because getCatFromID uses the same open
				// handle.
				model.setCatID(getCatFromID(catId));
				model.setTitle(title);
				model.setContent(content);
				kq.add(model);
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		return kq;

	}
	
	/**
	 * index is zero-based while ids start at 1, so index 0 fetches id 1.
	 */
	public SlangModel getByIndex(int index) {
		String query = "Select catID, title, content From " + TABLE_NAME + " where id = " + (index + 1);
		SlangModel kq = new SlangModel();
		openDatabase();
		Cursor cursor = myDataBase.rawQuery(query, null);

		// An id with no row leaves the cursor empty and getString then throws.
		cursor.moveToFirst();
		
		String catId = cursor.getString(0);
		String title = cursor.getString(1);
		String content = cursor.getString(2);
		
		kq.setCatID(getCatFromID(catId));
		kq.setTitle(title);
		kq.setContent(content);

		cursor.close();
		myDataBase.close();
		return kq;

	}
	
	/**
	 * Needs myDataBase already open; throws if the category id has no row.
	 */
	String getCatFromID(String catId) {
		
		// catId is placed straight into the quoted literal, so a quote inside it breaks the query.
		String query = "Select title From category where id ='" + catId + "'";
		
		Cursor cursor = myDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		String cat = cursor.getString(0);
		cursor.close();
		
		return cat;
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
			// Creates the database path through the framework before the asset bytes are written
			// over it.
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

	/**
	 * Opens the database
	 * 
	 * @throws SQLException
	 */
	public void openDatabase() throws SQLException {
		File externalStorageDir = DbUtils.getLocalStorageDir(myContext);
		File databaseFile = new File(externalStorageDir, DATABASE_NAME);
		String myPath = databaseFile.getPath();
		// Closes a previous handle first, such as the one the constructor opened.
		if (myDataBase != null && myDataBase.isOpen())
			myDataBase.close();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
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
