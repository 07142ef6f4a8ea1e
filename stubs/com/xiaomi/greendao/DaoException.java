/*
 * Stand-in for the shaded greenDAO (com.xiaomi.greendao) DaoException: the unchecked error of the DAO layer.
 */
package com.xiaomi.greendao;

public class DaoException extends RuntimeException {

    public DaoException(String message) {
        super(message);
    }
}
