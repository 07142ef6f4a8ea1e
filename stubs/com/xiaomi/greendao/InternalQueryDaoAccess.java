/*
 * Stand-in for the shaded greenDAO (com.xiaomi.greendao) InternalQueryDaoAccess: the queries' handle on their DAO.
 */
package com.xiaomi.greendao;

public final class InternalQueryDaoAccess<T> {
    private final AbstractDao<T, ?> dao;

    public InternalQueryDaoAccess(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }
}
