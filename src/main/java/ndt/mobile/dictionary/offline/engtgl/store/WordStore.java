/*
 * Contract for a collection of dictionary entries: listing, adding, removing by entry id or by
 * word text, clearing, and checking presence by id, each able to throw DictionaryException.
 */
package ndt.mobile.dictionary.offline.engtgl.store;

import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

import java.util.List;

public interface WordStore {
	List getAllWords() throws DictionaryException;
	void addWord(WordEntry word) throws DictionaryException;
	boolean removeById(int id) throws DictionaryException;
	boolean clear() throws DictionaryException;
	boolean contains(WordEntry word) throws DictionaryException;
	boolean delete(String word) throws DictionaryException;
}
