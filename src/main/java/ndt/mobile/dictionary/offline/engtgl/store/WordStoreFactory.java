/*
 * Builds the SQLite-backed WordStore for a given database file and table.
 */
package ndt.mobile.dictionary.offline.engtgl.store;

import android.content.Context;

public class WordStoreFactory {
	public static WordStore create(Context context, String databaseName, String tableName)
	{
		return new SqliteWordStore(context, databaseName, tableName);
	}
}
