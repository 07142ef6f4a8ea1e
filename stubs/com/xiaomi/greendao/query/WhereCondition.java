/*
 * Stand-in for the shaded greenDAO (com.xiaomi.greendao) WhereCondition: a(sb, alias) appends the SQL of the
 * condition with '?' for each value, a(list) appends the values bound to them.
 */
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.Property;

import java.util.Collections;
import java.util.List;

public interface WhereCondition {

    void a(StringBuilder sb, String tableAlias);

    void a(List<Object> values);

    class StringCondition implements WhereCondition {
        private final String string;
        private final Object[] values;

        public StringCondition(String string, Object... values) {
            this.string = string;
            this.values = values;
        }

        @Override
        public void a(StringBuilder sb, String tableAlias) {
            sb.append(string);
        }

        @Override
        public void a(List<Object> list) {
            Collections.addAll(list, values);
        }
    }

    /** A condition on one column: op holds the operator and its placeholder, as in "=?". */
    class PropertyCondition implements WhereCondition {
        public final Property d;
        private final String op;
        private final Object value;

        public PropertyCondition(Property property, String op, Object value) {
            this.d = property;
            this.op = op;
            this.value = value;
        }

        @Override
        public void a(StringBuilder sb, String tableAlias) {
            if (tableAlias != null) {
                sb.append(tableAlias).append('.');
            }
            sb.append('"').append(d.c).append('"').append(op);
        }

        @Override
        public void a(List<Object> list) {
            list.add(value);
        }
    }
}
