/*
 * Abstract WordStore holding the table name and database helper that subclasses share.
 */
package ndt.mobile.dictionary.offline.engtgl.store;

public abstract class BaseWordStore implements WordStore {
	protected String tableName;
	protected DatabaseHelper helper;
}
