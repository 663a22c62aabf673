/*
 * An immutable holder built once per dictionary row and read through getters; stores use the id to
 * find and remove an entry.
 */
package ndt.mobile.dictionary.offline.engtgl.model;

/**
 * One dictionary entry: its id in tb_dictionary, the word and its HTML content.
 */
public class WordEntry {
	private int id;
	private String word;
	private String content;

	public WordEntry(int id, String word, String content) {
		this.id = id;
		this.word = word;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getWord() {
		return word;
	}

	public String getContent() {
		return content;
	}
}
