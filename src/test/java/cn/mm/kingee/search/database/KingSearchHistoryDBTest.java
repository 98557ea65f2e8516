package cn.mm.kingee.search.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop search history: one row per text, newest first, emptied by clear.
 */
@RunWith(RobolectricTestRunner.class)
public class KingSearchHistoryDBTest {

    @Test
    public void searchesAreKeptOncePerTextNewestFirst() {
        KingSearchHistoryDB db = new KingSearchHistoryDB(RuntimeEnvironment.getApplication());
        db.insert("咖啡", new Date(1000L));
        db.insert("奶茶", new Date(2000L));
        db.insert("咖啡", new Date(3000L));

        List<History> history = db.queryAll();

        assertEquals(2, history.size());
        assertEquals("咖啡", history.get(0).getContent());
        assertEquals(3000L, history.get(0).getTime().getTime());
        assertEquals("奶茶", history.get(1).getContent());

        db.clear();
        assertTrue(db.queryAll().isEmpty());
    }
}
