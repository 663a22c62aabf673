/*
 * Exercises the app's content provider through the ContentResolver on installed dictionary files.
 * A URI names a dictionary file after BASE, then either list (optionally followed by a starting
 * word) or one (followed by an id or a word). The tests cover list length and start, single
 * lookups, MIME types, update and delete reaching the file, and refusal of any other path.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends AppTestSupport {
	static final String BASE = "content://ndt.mobile.dictionary.offline.engtgl.provider.Dictionaries/dictionaries/";
	ContentResolver resolver;

	@Before
	public void install() throws Exception {
		installDictionaries();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Whatever projection is given, the cursor must carry _id, word and content in that order; the
	 * tests use the projection strings to pass arguments, as in the 15-row query below. Each row
	 * is flattened to the id, the word and the content blob as text.
	 */
	List<String> query(String path, String... projection) {
		List<String> rows = new ArrayList<String>();
		try (Cursor cursor = resolver.query(Uri.parse(BASE + path), projection, null, null, null)) {
			assertEquals(Arrays.asList("_id", "word", "content"), Arrays.asList(cursor.getColumnNames()));
			while (cursor.moveToNext()) {
				rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + new String(cursor.getBlob(2)));
			}
		}
		return rows;
	}

	@Test
	public void listQueriesGiveUpTo15WordsFromTheWordOn() throws Exception {
		// Adds five rows straight into the file, ids 101 to 105 with words zz1 to zz5, so the
		// table holds more rows than the 15 asked for.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(appDir("dicts"), "tgleng.dict").getPath(), null, 0);
		for (int i = 1; i <= 5; i++) {
			db.execSQL("insert into tb_dictionary values (?, ?, ?)", new Object[] { 100 + i, "zz" + i, "x".getBytes() });
		}
		db.close();
		assertEquals(15, query("tgleng.dict/list", "", "15").size());
		// Starting at mo, the list runs from mother (id 10) through water (id 13), which is 4
		// rows, because no later word remains.
		List<String> mo = query("engtgl.dict/list/mo");
		assertEquals(4, mo.size());
		assertEquals("10 mother <b>mother</b> <i>n.</i><br/>ina; nanay", mo.get(0));
		assertTrue(mo.get(3).startsWith("13 water "));
		// zzz sorts after every word in this dictionary, so the list is empty.
		assertTrue(query("engtgl.dict/list/zzz").isEmpty());
	}

	@Test
	public void oneGivesTheEntryByIdOrWord() {
		assertEquals(Arrays.asList("2 book <b>book</b> <i>n.</i><br/>aklat; libro"), query("engtgl.dict/one/2"));
		// A word after one works too; here it is looked up in the other dictionary file.
		assertEquals(Arrays.asList("11 pusa <b>pusa</b> <i>n.</i><br/>cat"), query("tgleng.dict/one/pusa"));
	}

	@Test
	public void getTypeAnswersDirAndItemTypes() {
		assertEquals("ndt.android.cursor.dir/ndt.mobile.dictionaries.wordlist", resolver.getType(Uri.parse(BASE + "engtgl.dict/list")));
		assertEquals("ndt.android.cursor.dir/ndt.mobile.dictionaries.wordlist", resolver.getType(Uri.parse(BASE + "engtgl.dict/list/a")));
		assertEquals("ndt.android.cursor.item/ndt.mobile.dictionaries.word", resolver.getType(Uri.parse(BASE + "engtgl.dict/one/3")));
		assertEquals("ndt.android.cursor.item/ndt.mobile.dictionaries.word", resolver.getType(Uri.parse(BASE + "engtgl.dict/one/cat")));
	}

	@Test
	public void updateAndDeleteByIdChangeTheDictionaryFile() {
		ContentValues values = new ContentValues();
		values.put("content", "<b>book</b> aklat".getBytes());
		assertEquals(1, resolver.update(Uri.parse(BASE + "engtgl.dict/one/2"), values, null, null));
		assertEquals(1, resolver.delete(Uri.parse(BASE + "engtgl.dict/one/3"), null, null));

		// The file is opened directly, without the provider, to prove that id 2 holds the new
		// content and id 3 is gone.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(appDir("dicts"), "engtgl.dict").getPath(), null, 0);
		try (Cursor cursor = db.rawQuery("select id, content from tb_dictionary where id in (2, 3)", null)) {
			assertTrue(cursor.moveToNext());
			assertEquals("<b>book</b> aklat", new String(cursor.getBlob(1)));
			assertFalse(cursor.moveToNext());
		}
		db.close();
	}

	@Test
	public void unknownUrisAreRefused() {
		// all is neither list nor one; fail() is reached only if the call returns instead of
		// throwing.
		Uri unknown = Uri.parse(BASE + "engtgl.dict/all");
		try {
			resolver.query(unknown, new String[] { "" }, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.getType(unknown);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
