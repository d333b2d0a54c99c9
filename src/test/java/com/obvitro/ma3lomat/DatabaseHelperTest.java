/*
 * Runs the query methods against a freshly seeded database. Expected ids follow the row order of
 * DatabaseHelper.QUOTES, so reordering those rows changes these lists. Id 99 exercises the
 * empty-list and null results.
 */
package com.obvitro.ma3lomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvitro.ma3lomat.database.DatabaseHelper;
import com.obvitro.ma3lomat.model.QuotesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private static List<Integer> ids(List<QuotesModel> quotes) {
        // Only ids are compared, so a list's order and membership are checked without repeating
        // the texts.
        return quotes.stream().map(QuotesModel::getId).toList();
    }

    @Test
    public void queriesByCategoryAndAuthor() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Category 1 is QUOTES rows 1 to 3, and author 2 is rows 2, 4 and 6.
        assertEquals(List.of(1, 2, 3), ids(db.getAllquotessByCatAuth(1, true)));
        assertEquals(List.of(2, 4, 6), ids(db.getAllquotessByCatAuth(2, false)));
        assertTrue(db.getAllquotessByCatAuth(99, true).isEmpty());
        assertEquals("Life", db.getCategoryName(2));
        assertNull(db.getCategoryName(99));
    }
}
