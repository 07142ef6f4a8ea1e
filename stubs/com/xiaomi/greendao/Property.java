/*
 * Stand-in for the shaded greenDAO (com.xiaomi.greendao) Property: an entity column; field c is its column name.
 */
package com.xiaomi.greendao;

public class Property {
    public final String c;

    public Property(String columnName) {
        this.c = columnName;
    }
}
