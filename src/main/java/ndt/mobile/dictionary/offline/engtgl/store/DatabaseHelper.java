/*
 * Opens a SQLite file whose path sits under the app's dicts folder on external storage, and caches
 * one connection that the readable and writable getters return while it stays open. A readable
 * request tries the writable path first and falls back to a plain open. Writable opens create or
 * upgrade the schema inside a transaction, so the stored version reaches DATABASE_VERSION only
 * when that work succeeds. The shared opening flag rejects recursive opens.
 */
package ndt.mobile.dictionary.offline.engtgl.store;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

import ndt.mobile.dictionary.offline.engtgl.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
      
    private static final int DATABASE_VERSION = 1;  
  
    private final Context context;

    private static final SQLiteDatabase.CursorFactory cursorFactory = null;
	private SQLiteDatabase database = null;
	private String path =null;
	private String name =null;
	private boolean opening = false; 

	/**
	 * path stays null here until setPath is called.
	 */
	public DatabaseHelper(Context context) {  
        super(context, "dict.db", null, DATABASE_VERSION);  
        this.context = context; 
        this.name = "dict.db";
    }  
	
	public DatabaseHelper(Context context, String DATABASE_NAME) {  
        super(context, DATABASE_NAME,null, DATABASE_VERSION);  
        this.context = context; 
        this.name = DATABASE_NAME;
        // For name words.db in package p this yields external storage
        // root/Android/data/p/dicts/words.db.
        this.path = Environment.getExternalStorageDirectory().toString() + File.separator
        		        + String.format("Android/data/%s/dicts", context.getPackageName()) + File.separator + DATABASE_NAME;
    } 
	
	public String getPath()
	{
		return this.path;
	}
	
	/**
	 * Takes a file name, not a full path, and joins it under the same dicts folder the constructor
	 * uses.
	 */
	public void setPath(String path)
	{
		this.path = Environment.getExternalStorageDirectory().toString() + File.separator
		        + String.format("Android/data/%s/dicts", context.getPackageName()) + File.separator + path;
	}
	  
   
    /**
     * Opens the given file, not the path field, and caches it; a stored version other than
     * DATABASE_VERSION closes the file and throws SQLiteException.
     */
    public synchronized SQLiteDatabase openReadOnlyDatabase(String path) {
		SQLiteDatabase db = null;
		
	    boolean success = false;
	    try {
	        opening = true;
	        
			db = SQLiteDatabase.openDatabase(path,
					cursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			int version = db.getVersion();
			if (version != DATABASE_VERSION) {
				throw new SQLiteException(
						"Can't upgrade read-only database from version " + 
						db.getVersion() + " to " + DATABASE_VERSION + ": " + path);
			}

			onOpen(db);
			success = true;
			this.database = db;
			return this.database;
		} finally {
			opening = false;
			// Any failure after opening closes the new handle so it does not leak, and the cache
			// keeps its old value.
			if (!success && db != null) {
				db.close();
			}			
		}
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		
		if (database != null && database.isOpen()) {
			return database;
		}
		
		if (opening) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}
		
		// Writable access is tried first; its SQLiteException is only logged so the plain open
		// below can still succeed.
		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.errorWithException("Dictionary.DataBase", "Couldn't open " + path + " for writing (will try read-only):", e);
		}

		SQLiteDatabase db = null;
		boolean success = false;
		try {
	        opening = true;
	        
			db = SQLiteDatabase.openDatabase(path,
					cursorFactory, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			int version = db.getVersion();
			// This path has no migration, so a version mismatch is an error.
			if (version != DATABASE_VERSION) {
				throw new SQLiteException(
						"Can't upgrade read-only database from version " + 
						db.getVersion() + " to " + DATABASE_VERSION + ": " + path);
			}

			onOpen(db);
			success = true;
			database = db;
			return database;
		} finally {
			opening = false;
			if (!success && db != null) {
				db.close();
			}			
		}
		
	}
    
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// An open connection that is not read-only is reused; otherwise a fresh one replaces it.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database; // The database is already opened for business
		}
		
		if (opening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}
		
	    boolean success = false;	
		SQLiteDatabase db = null;
		if (database != null) {
			database.setLockingEnabled(true);
		}
		try {
	        opening = true;
		    // Creates the file at path if it does not exist.
		    db = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, cursorFactory);

			int version = db.getVersion();
			// Version 0 means a new file, so onCreate builds the tables; any other mismatch goes
			// to onUpgrade. Setting the version in the same transaction leaves it unchanged if
			// either of them throws.
			if (version != DATABASE_VERSION) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, DATABASE_VERSION);
					}
					db.setVersion(DATABASE_VERSION);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			success = true;

		} finally {
	        opening = false;

			// The previous connection is closed and replaced only after success; on failure the
			// new handle is closed and the old cache is kept.
			if (success) {
				if (database != null) {
					try { 
						database.close(); 
					} catch (Exception e) { 
					}					
					database.setLockingEnabled(false);
				}
				database = db;
			} else {
				if (database != null) {
					database.setLockingEnabled(false);
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return database;
	}

    @Override  
    public void onCreate(SQLiteDatabase db) {  
        if(name == "dict.db")
        {
        	Logger.debug("Dictionary.DataBase", "Create db");
    		String CREATE_TABLE_DICT = "CREATE TABLE " + "tb_dictionary" + " (" + "id INTEGER PRIMARY KEY," + "word TEXT," + "content BLOB);";
        	db.execSQL(CREATE_TABLE_DICT);
    		// History and saved share one layout: the autoincrement _id keeps insertion order,
    		// while id holds the entry's dictionary id.
    		String CREATE_TABLE_HISTORY = "CREATE TABLE " + "tb_history" + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id INTEGER KEY," + "word TEXT," + "content BLOB);";
    		db.execSQL(CREATE_TABLE_HISTORY);
    		String CREATE_TABLE_SAVED = "CREATE TABLE " + "tb_saved" + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id INTEGER KEY," + "word TEXT," + "content BLOB);";
    		db.execSQL(CREATE_TABLE_SAVED);
    		Logger.info("Dictionary.DataBase", "Tables created");
        }
        
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        try{
        	db.execSQL("DROP TABLE IF EXISTS " + "tb_dictionary");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_history");
            db.execSQL("DROP TABLE IF EXISTS " + "tb_saved");
            onCreate(db);  
        }catch(SQLException e){
        	Logger.error("Dictionary.DataBase", "Some thing wrong with db");
        }
    }
	
}
