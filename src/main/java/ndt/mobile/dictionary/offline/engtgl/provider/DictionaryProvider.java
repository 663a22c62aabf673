/*
 * Content provider that serves dictionary entries from SQLite files chosen per request. Each URI
 * carries a dictionary name as its second path segment. Query, delete and update pass that name to
 * openDatabase, which keeps one shared connection and reopens it only when the name changes. Every
 * SQL statement targets the single table tb_dictionary. The static matcher sorts URIs into four
 * codes, and each operation branches on that code.
 */
package ndt.mobile.dictionary.offline.engtgl.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import ndt.mobile.dictionary.offline.engtgl.store.DatabaseHelper;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

public class DictionaryProvider extends ContentProvider {

	/**
	 * Shared connection for the most recently requested dictionary; every operation reassigns it
	 * through openDatabase.
	 */
	SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * All SQL uses this one table name; the dictionary name only picks which database file is
	 * opened.
	 */
	private String tableName = "tb_dictionary";

	public static final Uri CONTENT_URI = Uri
			.parse("content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries/dictionaries");
	private static final UriMatcher URI_MATCHER;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH); // UriMatcher.NO_MATCH = -1
		// Code 0 lists from the start, 1 lists from a word, 2 fetches one row by id, 3 fetches one
		// row by word. Since # matches only digits and was added before *, one/42 gives 2 and
		// one/apple gives 3.
		URI_MATCHER
				.addURI("ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries",
						"dictionaries/*/list", 0);
		URI_MATCHER
				.addURI("ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries",
						"dictionaries/*/list/*", 1);
		URI_MATCHER
				.addURI("ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries",
						"dictionaries/*/one/#", 2);
		URI_MATCHER
				.addURI("ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries",
						"dictionaries/*/one/*", 3);
	}

	private static final HashMap PROJECTION_MAP;

	static {
		PROJECTION_MAP = new HashMap();
		PROJECTION_MAP.put("id", "id");
		PROJECTION_MAP.put("word", "word");
		PROJECTION_MAP.put("content", "content");
	}

	/**
	 * Holds the name last passed to openDatabase, compared to decide whether the connection must
	 * be reopened.
	 */
	private String currentDbName = null;

	/**
	 * The first call opens the file through the helper; later calls reopen read-only only when the
	 * name differs. So "eng" twice reuses one connection, then "tgl" switches. Each open ensures
	 * the word and id indexes exist for the range and equality lookups.
	 */
	private SQLiteDatabase openDatabase(String databaseName) {
		if (this.database == null) {
			this.dbHelper.setPath(databaseName);
			this.database = this.dbHelper.getReadableDatabase();
			database.execSQL("CREATE INDEX IF NOT EXISTS word_index ON "+tableName+" (word ASC)");
			database.execSQL("CREATE INDEX IF NOT EXISTS id_index ON "+tableName+" (id ASC)");
		} else if (this.currentDbName == null|| !this.currentDbName.equals(databaseName)) {
			this.dbHelper.setPath(databaseName);
			this.database = this.dbHelper.openReadOnlyDatabase(dbHelper.getPath());
			database.execSQL("CREATE INDEX IF NOT EXISTS word_index ON "+tableName+" (word ASC)");
			database.execSQL("CREATE INDEX IF NOT EXISTS id_index ON "+tableName+" (id ASC)");
		}
		this.currentDbName = databaseName;
		return this.database;
	}

	/**
	 * A null or empty word gives the plain list URI (code 0). Otherwise the word becomes an extra
	 * segment, so ("eng", "cat") yields .../dictionaries/eng/list/cat, matched as code 1.
	 */
	public static final Uri buildListUri(String dictionaryName, String word) {
		if (word == null || "".equals(word)) {
			// content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries/dictionaries/dictionaryName/list
			return Uri
					.parse("content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries"
							+ "/" + "dictionaries" + "/" + dictionaryName + "/"
							+ "list");
		} else {
			// content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries/dictionaries/dictionaryName/list/word
			return Uri
					.parse("content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries"
							+ "/" + "dictionaries" + "/" + dictionaryName + "/"
							+ "list" + "/" + word);
		}
	}
	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		int count = 0;
		String id;
		// Segment 1 is the dictionary name: for dictionaries/eng/one/7 the segments are
		// dictionaries, eng, one, 7.
		this.database = openDatabase(uri.getPathSegments().get(1));
		switch (URI_MATCHER.match(uri)) {
		case 0:
		case 1:
			count = this.database.delete(this.tableName, whereClause, whereArgs);
			break;
		case 2:
			// Segment 3 holds the id. Any caller where clause is ANDed on in parentheses and still
			// uses whereArgs.
			id = uri.getPathSegments().get(3);
			count = this.database.delete(this.tableName, "id = "
					+ id
					+ (!TextUtils.isEmpty(whereClause) ? " AND ("
							+ whereClause + ")" : ""), whereArgs);
			break;
		case 3:
			id = uri.getPathSegments().get(3);
			// The word is quoted with sqlEscapeString because, unlike code 2, it need not be
			// digits.
			count = this.database.delete(this.tableName, "word = "
					+ DatabaseUtils.sqlEscapeString(id)
					+ (!TextUtils.isEmpty(whereClause) ? " AND ("
							+ whereClause + ")" : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Observers of this URI are notified even when count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	@Override
	public String getType(Uri uri) {
		String type;
		switch (URI_MATCHER.match(uri)) {
		case 0:
		case 1:
			type = "ndt.android.cursor.dir/ndt.mobile.dictionaries.wordlist";
			break;
		case 2:
		case 3:
			type = "ndt.android.cursor.item/ndt.mobile.dictionaries.word";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return type;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored; inserts always return null.
		return null; 
	}
	@Override
	public boolean onCreate() {
		// Only the helper is created here; connections open lazily on the first request.
		this.dbHelper = new DatabaseHelper(getContext());
		return true;
	}
	/**
	 * Builds one SQL string for the matched code, then opens the named database and runs it. The
	 * id column is aliased to _id, as cursor adapters expect.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String sqlCommand = "";
		Logger.info(AppConstants.packageName, "uri: " + uri.toString());
		String dictionaryName = null;
		switch (URI_MATCHER.match(uri)) {
		case 0:
			Logger.info(AppConstants.packageName, "sUriMatcher.match(uri): "
					+ URI_MATCHER.match(uri));
			dictionaryName = this.tableName;
			// Code 0 reads the start word from projection[0], so callers must pass a non-empty
			// projection. At most 15 rows whose word sorts at or after it are returned, so "app"
			// can match app and apple but never ant.
			sqlCommand = "select id as _id, word, content from "
					+ dictionaryName + " where word >= "
					+ DatabaseUtils.sqlEscapeString(projection[0]) + " limit 0,15";
			break;
		case 1:
			Logger.info(AppConstants.packageName, "sUriMatcher.match(uri): "
					+ URI_MATCHER.match(uri));
			dictionaryName = this.tableName;
			String searchWord = uri.getLastPathSegment();
			sqlCommand = "select id as _id, word, content from "
					+ dictionaryName + " where word >= " + DatabaseUtils.sqlEscapeString(searchWord)
					+ " limit 0,15";
			break;
		case 2:
			// Search 1 record by id
			String lastPathSegment = uri.getLastPathSegment();
			Logger.info(AppConstants.packageName, "id: " + lastPathSegment);
			Logger.info(AppConstants.packageName, "sUriMatcher.match(uri): "
					+ URI_MATCHER.match(uri));
			dictionaryName = this.tableName;
			sqlCommand = "select id as _id, word, content" + " from "
					+ dictionaryName + " where id = '" + lastPathSegment
					+ "'";
			break;
		case 3:
			// Search 1 record by word
			lastPathSegment = uri.getLastPathSegment();
			Logger.info(AppConstants.packageName, "id: " + lastPathSegment);
			Logger.info(AppConstants.packageName, "sUriMatcher.match(uri): "
					+ URI_MATCHER.match(uri));
			dictionaryName = this.tableName;
			sqlCommand = "select id as _id, word, content" + " from "
					+ dictionaryName + " where word = " + DatabaseUtils.sqlEscapeString(lastPathSegment);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// The database is opened only after the URI has matched, so unknown URIs throw before any
		// file is touched.
		this.database = openDatabase(uri.getPathSegments().get(1));

		Cursor result = null;
		// The query runs in its own transaction only when none is already open on this connection;
		// otherwise result stays null.
		if (!this.database.inTransaction()) {
			this.database.beginTransaction();
			try {
				Logger.debug("Dictionary.DataBase", "Start query: " + sqlCommand);
				result = this.database.rawQuery(sqlCommand, null);
				Logger.debug("Dictionary.DataBase", "End query: " + sqlCommand);
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
				Logger.debug("Dictionary.DataBase", "Ended");
			}
		}
		return result;

	}
	@Override
	public int update(Uri uri, ContentValues values, String whereClause,
			String[] whereArgs) {
		int count = 0;
		this.database = openDatabase(uri.getPathSegments().get(1));
		// Only list code 0 and id code 2 are accepted; list-from-word and by-word URIs throw.
		switch (URI_MATCHER.match(uri)) {
		case 0:
			count = this.database.update(this.tableName, values, whereClause,
					whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		case 2:
			String id = uri.getPathSegments().get(3);
			count = this.database.update(this.tableName, values, "id = "
					+ id
					+ (!TextUtils.isEmpty(whereClause) ? " AND ("
							+ whereClause + ")" : ""), whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;

		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

	}
}
