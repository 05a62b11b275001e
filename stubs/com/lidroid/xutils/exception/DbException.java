package com.lidroid.xutils.exception;

/** Stand-in for xUtils' DbException (no registry serves xUtils): a failed database call. */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
