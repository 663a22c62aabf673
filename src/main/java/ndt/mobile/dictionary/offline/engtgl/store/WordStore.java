package ndt.mobile.dictionary.offline.engtgl.store;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

import java.util.List;

/**
 * The list is raw; SqliteWordStore fills it with WordEntry objects.
 */
public interface WordStore {
	List getAllWords();
	void addWord(WordEntry word);
	boolean removeById(int id);
	boolean clear();
	boolean contains(WordEntry word);
}
