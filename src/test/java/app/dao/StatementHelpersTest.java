/*
 * Tests the SQL helpers in app.dao against a dao that knows only the NAME and AGE properties.
 * WhereCollector must combine conditions and keep their values as bound parameters.
 * IndexedStatement must guard its reserved indexes and the thread that owns it. PerThreadCache
 * must hand each thread its own statement. Each test builds its own collector, statement or cache
 * over the shared fields, so no test leaves state for another.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementHelpersTest {
    private final Property name = new Property("NAME");
    private final Property age = new Property("AGE");
    /**
     * The dao knows NAME and AGE only, so any other Property, such as OTHER below, counts as
     * foreign to it.
     */
    private final AbstractDao<Object, Long> dao = new AbstractDao<>(name, age);

    @Test
    public void whereCollectorBindsValuesAsParameters() {
        WhereCollector<Object> where = new WhereCollector<>(dao, "T");
        WhereCondition byName = new WhereCondition.PropertyCondition(name, "=?", "it's");
        WhereCondition byAge = new WhereCondition.PropertyCondition(age, ">?", 3);

        WhereCondition either = where.combine(" OR ", byName, byAge);
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        either.a(sql, "T");
        either.a(values);
        // combine joins both conditions with " OR " inside parentheses; the check reads only the
        // tail, so the opening of the group is left unchecked.
        assertTrue(sql.toString(), sql.toString().endsWith("T.\"NAME\"=? OR T.\"AGE\">?)"));
        // The quoted text "it's" comes back as a value beside the number 3, in the order the
        // conditions were passed.
        assertEquals(Arrays.asList("it's", 3), values);

        where.add(byName, either);
        // After add(byName, either), appendAll writes both conditions and collects values in that
        // order: "it's" from byName, then "it's" and 3 from either, giving three values.
        sql.setLength(0);
        values.clear();
        where.appendAll(sql, "T", values);
        // The literal never reaches the SQL, so its quote needs no escaping; only placeholders are
        // written.
        assertFalse(sql.toString().contains("it's"));
        assertEquals(Arrays.asList("it's", "it's", 3), values);
    }

    @Test
    public void whereCollectorRefusesAPropertyOfAnotherEntity() {
        WhereCollector<Object> where = new WhereCollector<>(dao, "T");
        // A condition on a property the dao lacks is refused with DaoException.
        try {
            where.add(new WhereCondition.PropertyCondition(new Property("OTHER"), "=?", 1));
            fail();
        } catch (DaoException expected) {
        }
        // The refused condition leaves nothing behind in the collector.
        assertTrue(where.isEmpty());
    }

    @Test
    public void statementGuardsItsReservedIndexesAndItsThread() throws Exception {
        // Three string slots with reserved index 2 for the first index and -1 for the second; the
        // empty anonymous body makes the class concrete.
        IndexedStatement<Object> statement = new IndexedStatement<Object>(dao, "T", new String[3], 2, -1) {
        };
        // Booleans are stored as the string "1", and the reserved slot 2 receives "50" as text.
        statement.setBoolean(0, true);
        statement.setFirstIndex(50);
        assertEquals(Arrays.asList("1", null, "50"), Arrays.asList(statement.values));
        try {
            // Slot 2 belongs to the first index, so a plain setValue there throws
            // IllegalArgumentException.
            statement.setValue(2, "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // With -1 as its second reserved index, the test expects setSecondIndex to throw
            // IllegalStateException.
            statement.setSecondIndex(1);
            fail();
        } catch (IllegalStateException expected) {
        }
        // The error is carried out of the thread, because an exception thrown inside it would not
        // fail the test.
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                statement.setValue(1, "y");
            } catch (Throwable t) {
                error.set(t);
            }
        });
        other.start();
        // join waits for the thread and makes its write to error visible here.
        other.join();
        // A write from a thread other than the creating one throws DaoException.
        assertTrue(error.get() instanceof DaoException);
    }

    @Test
    public void cacheKeepsOneStatementPerThreadAndResetsItsValues() throws Exception {
        PerThreadCache<Object, IndexedStatement<Object>> cache =
                new PerThreadCache<Object, IndexedStatement<Object>>(dao, "T", new String[]{"a", "b"}) {
                    @Override
                    public IndexedStatement<Object> createInstance() {
                        // values.clone() gives each statement its own array, so one thread's
                        // writes never touch the template array or another statement.
                        return new IndexedStatement<Object>(dao, tableName, values.clone(), -1, -1) {
                        };
                    }
                };
        IndexedStatement<Object> mine = cache.obtain();
        mine.setValue(0, "changed");
        // A second obtain on the same thread returns the same object, and it resets the values, so
        // "changed" goes back to "a".
        assertSame(mine, cache.obtain());
        assertEquals("a", mine.values[0]);

        AtomicReference<IndexedStatement<Object>> theirs = new AtomicReference<>();
        // reuse called from another thread does not hand over mine; it yields a new statement
        // whose ownerThread is that thread.
        Thread other = new Thread(() -> theirs.set(cache.reuse(mine)));
        other.start();
        other.join();
        assertNotSame(mine, theirs.get());
        assertSame(other, theirs.get().ownerThread);
    }
}
