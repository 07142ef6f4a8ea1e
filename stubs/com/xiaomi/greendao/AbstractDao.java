/*
 * Stand-in for the shaded greenDAO (com.xiaomi.greendao) AbstractDao: only the entity's properties are kept.
 */
package com.xiaomi.greendao;

public class AbstractDao<T, K> {
    private final Property[] properties;

    public AbstractDao(Property... properties) {
        this.properties = properties;
    }

    public Property[] getProperties() {
        return properties;
    }
}
