/*
 * Gathers WHERE conditions for one DAO and turns them into SQL text plus bound argument values.
 * add validates each condition and stores it. appendAll writes the stored conditions into a
 * caller's StringBuilder with a separator between them and appends their values to a list in the
 * same order. combine builds one string condition from two or more conditions joined by the given
 * glue and closed with a parenthesis. Property conditions are checked against the DAO's property
 * list, so a property not in that list is rejected with DaoException.
 */
package app.dao;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import obfuscation.text.text.codec.codec.StringCipher;
import obfuscation.text.text.codec.codec.StringDecoder;

public class WhereCollector<T> {
    public final AbstractDao<T, ?> dao;
    public final List<WhereCondition> conditions;
    public final String tableName;

    public WhereCollector(AbstractDao<T, ?> dao, String tableAlias) {
        this.dao = dao;
        this.tableName = tableAlias;
        this.conditions = new ArrayList();
    }

    public WhereCondition combine(String glue, WhereCondition first, WhereCondition second, WhereCondition... more) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{-65}, 151));
        List<Object> values = new ArrayList<>();
        // Text and values are appended together, so each placeholder's argument lands in values at
        // the matching position.
        appendCondition(sb, values, first);
        sb.append(glue);
        appendCondition(sb, values, second);
        for (WhereCondition condition : more) {
            sb.append(glue);
            appendCondition(sb, values, condition);
        }
        sb.append(')');
        return new WhereCondition.StringCondition(sb.toString(), values.toArray());
    }

    public void checkProperty(Property property) {
        // With a null dao no check is made and any property is accepted.
        if (this.dao != null) {
            Property[] properties = this.dao.getProperties();
            boolean known = false;
            for (Property daoProperty : properties) {
                // Properties are compared by identity, so an equal but distinct Property object is
                // still rejected.
                if (property == daoProperty) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                throw new DaoException(StringCipher.decode(new byte[]{}, 185) + property.c + StringDecoder.decode(new byte[]{}, 44) + this.dao);
            }
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only property conditions are checked; other condition kinds pass through unchecked.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).d);
        }
    }

    public void add(WhereCondition whereCondition, WhereCondition... more) {
        checkCondition(whereCondition);
        this.conditions.add(whereCondition);
        for (WhereCondition condition : more) {
            checkCondition(condition);
            this.conditions.add(condition);
        }
    }

    public void appendAll(StringBuilder sb, String tableName, List<Object> list) {
        ListIterator<WhereCondition> li = this.conditions.listIterator();
        while (li.hasNext()) {
            // hasPrevious is true after the first next(), so the separator goes between conditions
            // and never before the first; with no conditions nothing is written.
            if (li.hasPrevious()) {
                sb.append(StringDecoder.decode(new byte[]{}, 150));
            }
            WhereCondition whereCondition = li.next();
            // Renders against the tableName argument, whereas appendCondition uses the field given
            // to the constructor.
            whereCondition.a(sb, tableName);
            whereCondition.a(list);
        }
    }

    public void appendCondition(StringBuilder sb, List<Object> values, WhereCondition cond) {
        checkCondition(cond);
        cond.a(sb, this.tableName);
        cond.a(values);
    }

    public boolean isEmpty() {
        return this.conditions.isEmpty();
    }
}
