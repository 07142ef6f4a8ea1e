/*
 * Holds the shared state of a prepared query: the DAO, a query-access wrapper built from it, the
 * table name and a mutable array of string selection arguments. All of this is bound to the thread
 * that constructed the statement. Arguments are stored as their toString text. Every setValue call
 * first passes checkThread, so writing from a thread other than the creator throws DaoException.
 */
package app.dao;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

import obfuscation.text.text.codec.codec.StringCipher;

public abstract class BaseStatement<T> {
    public final AbstractDao<T, ?> db;
    public final Thread ownerThread;
    public final InternalQueryDaoAccess<T> queryAccess;
    public final String tableName;
    public final String[] values;

    public BaseStatement(AbstractDao<T, ?> db, String tableName, String[] selectionArgs) {
        this.db = db;
        this.queryAccess = new InternalQueryDaoAccess<>(db);
        this.tableName = tableName;
        // The given array is stored as is, so later setValue writes land in the caller's array.
        this.values = selectionArgs;
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Converts each element to its toString text and keeps nulls as null; e.g. {5, null, true}
     * becomes {"5", null, "true"}. A null input array throws NullPointerException at
     * values.length.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    /**
     * The index must lie within values, otherwise ArrayIndexOutOfBoundsException; returns this for
     * chaining.
     */
    public BaseStatement<T> setValue(int index, Object value) {
        checkThread();
        if (value != null) {
            values[index] = value.toString();
        } else {
            values[index] = null;
        }
        return this;
    }

    // A statement may only be used on the thread that created it.
    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(StringCipher.decode(new byte[]{}, 224));
        }
    }
}
