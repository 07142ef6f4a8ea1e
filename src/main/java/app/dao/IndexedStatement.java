/*
 * Extends the base statement with two reserved argument positions, firstIndex and secondIndex,
 * which are written only through setFirstIndex and setSecondIndex as decimal integer text. The
 * other setters route through setValueChecked, which rejects those two positions. A position of -1
 * marks that reserved slot as absent, and then its setter throws IllegalStateException.
 */
package app.dao;

import com.xiaomi.greendao.AbstractDao;

import java.util.Date;

import obfuscation.text.text.codec.codec.StringDecoder;

public abstract class IndexedStatement<T> extends BaseStatement<T> {
    public final int firstIndex;
    public final int secondIndex;

    public IndexedStatement(AbstractDao<T, ?> dao, String tableName, String[] values, int firstIndex, int secondIndex) {
        super(dao, tableName, values);
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public BaseStatement setValue(int i, Object obj) {
        return setValueChecked(i, obj);
    }

    public IndexedStatement<T> setBoolean(int i, Boolean bool) {
        // True maps to 1, false to 0 and null stays null, so setBoolean(2, true) stores "1".
        return setValueChecked(i, bool != null ? bool.booleanValue() ? 1 : 0 : null);
    }

    public IndexedStatement<T> setDate(int i, Date date) {
        // Dates are stored as epoch milliseconds in text form, and null stays null.
        return setValueChecked(i, date != null ? Long.valueOf(date.getTime()) : null);
    }

    public void setFirstIndex(int i) {
        checkThread();
        if (this.firstIndex == -1) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 70));
        }
        this.values[this.firstIndex] = Integer.toString(i);
    }

    public void setSecondIndex(int i) {
        checkThread();
        if (this.secondIndex == -1) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 22));
        }
        this.values[this.secondIndex] = Integer.toString(i);
    }

    // The two reserved positions may only be set through setFirstIndex / setSecondIndex.
    public IndexedStatement<T> setValueChecked(int i, Object obj) {
        // The i >= 0 test stops a negative index from matching a slot set to -1; such an index
        // then fails in the array write instead.
        if (i >= 0 && (i == this.firstIndex || i == this.secondIndex)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 95) + i);
        }
        return (IndexedStatement) super.setValue(i, obj);
    }
}
