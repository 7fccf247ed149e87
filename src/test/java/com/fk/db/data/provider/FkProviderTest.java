/*
 * Exercises the countries and FAQ tables of the content provider through the application's
 * ContentResolver under Robolectric, so each call goes through URI matching as any client's would.
 * One test walks country rows through insert, the dir and item types from getType, query, update
 * and delete on both the table URI and a row URI. Another fills the FAQ table with bulkInsert and
 * changes it with applyBatch, including a batch that fails partway and must leave the table as it
 * was. A third checks that an unknown path and an insert on a row URI raise
 * IllegalArgumentException. The faq and questions helpers build FAQ rows and read them back in id
 * order as one string.
 */
package com.fk.db.data.provider;

import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.db.data.provider.FkContent.FkFAQ;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The provider as the services use it: through a ContentResolver on content://com.fk.db.provider.FkProvider. */
@RunWith(RobolectricTestRunner.class)
public class FkProviderTest {

    /**
     * Resolver of the Robolectric application; every test reaches the provider only through it.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one FAQ row with the given id and question and an answer of "a" plus the id, so
     * faq(3, "q3") has the answer "a3".
     */
    private static ContentValues faq(long id, String question) {
        ContentValues v = new ContentValues();
        v.put(FkFAQ.Columns.ID.getName(), id);
        v.put(FkFAQ.Columns.QUESTION.getName(), question);
        v.put(FkFAQ.Columns.ANSWER.getName(), "a" + id);
        return v;
    }

    private String questions(Uri uri) {
        StringBuilder b = new StringBuilder();
        // Sorting by the id column keeps the string independent of insertion order; column 1 of
        // the FAQ projection is the one the assertions read as the question, so rows 2 and 3 give
        // "q2;q3;".
        try (Cursor c = resolver.query(uri, FkFAQ.PROJECTION, null, null, FkFAQ.Columns.ID.getName())) {
            while (c.moveToNext()) b.append(c.getString(1)).append(';');
        }
        return b.toString();
    }

    @Test
    public void insertQueryUpdateDeleteOnTableAndRowUris() {
        ContentValues v = new ContentValues();
        v.put(FkCountries.Columns.COUNTRY_CODE.getName(), 91);
        v.put(FkCountries.Columns.COUNTRY_NAME.getName(), "India");
        v.put(FkCountries.Columns.COUNTRY_ISO.getName(), "IN");
        // The returned row URI ends in the new row's id, which parseId reads back for the row-URI
        // calls below.
        Uri row = resolver.insert(FkCountries.CONTENT_URI, v);
        long id = ContentUris.parseId(row);
        // a table holds rows (dir), a row URI names one (item)
        assertEquals("vnd.android.cursor.dir/fk-fkcountries", resolver.getType(FkCountries.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/fk-fkcountries", resolver.getType(row));
        // The same values, renamed, add a second row, so the row-URI calls below can be seen to
        // touch only the first one.
        v.put(FkCountries.Columns.COUNTRY_NAME.getName(), "Nepal");
        v.put(FkCountries.Columns.COUNTRY_ISO.getName(), "NP");
        resolver.insert(FkCountries.CONTENT_URI, v);

        // A row URI limits the query to its id, so only the first of the two rows comes back.
        try (Cursor c = resolver.query(row, FkCountries.PROJECTION, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("India", c.getString(c.getColumnIndex(FkCountries.Columns.COUNTRY_NAME.getName())));
        }
        ContentValues u = new ContentValues();
        u.put(FkCountries.Columns.COUNTRY_NAME.getName(), "Bharat");
        assertEquals(1, resolver.update(row, u, null, null));
        // The selection is combined with the row id: the first row's ISO code is not NP, so
        // nothing matches and 0 rows change.
        assertEquals(0, resolver.update(row, u, "country_iso = ?", new String[]{"NP"}));
        try (Cursor c = resolver.query(FkCountries.CONTENT_URI, FkCountries.PROJECTION, "country_name = ?", new String[]{"Bharat"}, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, resolver.delete(row, null, null));
        // After the row delete only the second row is left, so a table-wide delete with no
        // selection removes exactly 1.
        assertEquals(1, resolver.delete(FkCountries.CONTENT_URI, null, null));
        // A null projection is accepted here.
        try (Cursor c = resolver.query(FkCountries.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void bulkInsertAndBatch() throws Exception {
        assertEquals(2, resolver.bulkInsert(FkFAQ.CONTENT_URI, new ContentValues[]{faq(1, "q1"), faq(2, "q2")}));
        assertEquals("q1;q2;", questions(FkFAQ.CONTENT_URI));

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(FkFAQ.CONTENT_URI, 1)).build());
        ops.add(ContentProviderOperation.newInsert(FkFAQ.CONTENT_URI).withValues(faq(3, "q3")).build());
        // Both operations go in one applyBatch call: row 1 goes, row 3 comes in, and row 2 stays.
        resolver.applyBatch(FkContent.AUTHORITY_URI.getAuthority(), ops);
        assertEquals("q2;q3;", questions(FkFAQ.CONTENT_URI));

        // a failing operation rolls the whole batch back
        ops.clear();
        ops.add(ContentProviderOperation.newDelete(FkFAQ.CONTENT_URI).build());
        // No table answers this path, so this insert throws after the delete has already run
        // inside the batch.
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.fk.db.provider.FkProvider/nothing")).build());
        try {
            resolver.applyBatch(FkContent.AUTHORITY_URI.getAuthority(), ops);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Had the delete been kept, the table would be empty; the unchanged string shows the whole
        // batch was undone.
        assertEquals("q2;q3;", questions(FkFAQ.CONTENT_URI));
    }

    @Test
    public void unknownUriAndInsertOnRowUriAreRefused() {
        try {
            resolver.query(Uri.parse("content://com.fk.db.provider.FkProvider/nothing"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Inserting needs a table URI; a URI naming row 4 is refused even though the values
            // themselves are valid.
            resolver.insert(ContentUris.withAppendedId(FkFAQ.CONTENT_URI, 4), faq(4, "q4"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
