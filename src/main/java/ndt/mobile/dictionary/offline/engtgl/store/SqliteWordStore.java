/*
 * Implements WordStore over one table of a dictionary file opened through DatabaseHelper, reading
 * and writing rows of id, word and a content blob. Every method gets its connection from
 * getReadableDatabase and closes it before returning. That also closes the helper's cached
 * connection, so each call reopens the file. getAllWords, addWord and contains log SQL errors
 * instead of throwing; removeById, delete and clear let them propagate.
 */
package ndt.mobile.dictionary.offline.engtgl.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

public class SqliteWordStore extends BaseWordStore {
	public SqliteWordStore(Context context, String databaseName, String tableName) {
		this.tableName = tableName;
		helper = new DatabaseHelper(context, databaseName);
	}
	//============Implementation of base class===========
	@Override 
	public List getAllWords() {
		List<WordEntry> results = new ArrayList<WordEntry>();
		Cursor cursor = null;
		// Orders newest first by the autoincrement _id, which only tb_history and tb_saved have;
		// on a table without that column the query throws and an empty list is returned.
		String sql = "select id, word, content from " + tableName + " order by _id desc";
		Logger.debug("Dictionary.DataBase", sql);
		SQLiteDatabase db = helper.getReadableDatabase();
		
		try {		
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int wordId = cursor.getInt(0);
				String wordName = cursor.getString(1);
				// Bytes are decoded with the platform charset, which on Android is UTF-8, matching
				// how addWord encodes them.
				String wordContent = new String(cursor.getBlob(2));
				
				WordEntry entry = new WordEntry(wordId, wordName, wordContent);
				
				results.add(entry);
			}
			
		} catch (Exception ex) {
			// A failure partway through the scan returns the rows read so far.
			Logger.errorWithException("Dictionary.DataBase", ex.getMessage(), ex);
		} finally {
			if (cursor != null) {		
				cursor.close();
		    }
			if (db != null) {
				db.close();
			}
		}
		
		return results;
		
	}
	
	@Override 
	public void addWord(WordEntry word) {
		ContentValues contentValues = new ContentValues();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			contentValues.put("id", word.getId());
			contentValues.put("word", word.getWord());
			byte[] contentBytes = word.getContent().getBytes("UTF-8");
			contentValues.put("content", contentBytes);
			long rowId = db.insert(tableName, null, contentValues);
			Logger.info("Dictionary.DataBase", "insert ok");
			// insert returns -1 instead of throwing when the row is rejected.
			if(rowId == -1){
				Logger.error("Dictionary.DataBase", "insert failed");
			}
		} catch (UnsupportedEncodingException e) {
			Logger.error("Dictionary.DataBase", "insert failed");
			Logger.errorWithException("Dictionary.DataBase", e.getMessage(), e);
		} catch (SQLException ex) {
			Logger.error("Dictionary.DataBase", "insert failed");
			Logger.errorWithException("Dictionary.DataBase", ex.getMessage(), ex);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	@Override 
	public boolean removeById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Matches on the id column, not _id, so every stored copy of that entry is removed;
			// returns true when at least one row was deleted.
			int n = db.delete(tableName, "id=" + id, null);
			Logger.info("Dictionary.DataBase", "delete ok");
			return n > 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
		
	@Override 
	public boolean delete(String word) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Removes every row whose word equals the text; returns false when none matched.
			return db.delete(tableName, "word = ?", new String[] { word }) > 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
		
	@Override 
	public boolean clear() {
		Logger.info("Dictionary.DataBase", "deleteAllWord");
		SQLiteDatabase ourDatabase = helper.getReadableDatabase();
		try {
			// A null where clause deletes every row; an already empty table returns false.
			int n = ourDatabase.delete(tableName, null, null);
			return n > 0;
		} finally {
			if (ourDatabase != null) {
	        	ourDatabase.close();
	        }
			Logger.info("Dictionary.DataBase", "deletedAllWord");
	    }
	}
	
	@Override 
	public boolean contains(WordEntry word) {
		Cursor cursor = null;
		String sql = "select id, word, content from " + tableName + " where id = " + word.getId();
		Logger.debug("Dictionary.DataBase", sql);
		SQLiteDatabase db = helper.getReadableDatabase();
		
		try {		
			cursor = db.rawQuery(sql, null);
			// True when at least one row carries the entry's id; word and content are not
			// compared.
			return cursor.moveToNext();
		} catch (Exception ex) {
			Logger.errorWithException("Dictionary.DataBase", ex.getMessage(), ex);
		} finally {
			if (cursor != null) {		
				cursor.close();
		    }
			if (db != null) {
				db.close();
			}
		}
		
		// Reached only when the query threw.
		return false;
	}
}
