/*
 * Builds one SELECT from chained calls for a table named by the caller. toSql gives the statement
 * text and getArgs gives the WHERE arguments taken from the WhereBuilder.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils' Selector (no registry serves xUtils): a query on the table of one entity
 * class, with a WHERE clause, ORDER BY, LIMIT and OFFSET; DbUtils runs it.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        // With no condition yet, and() and or() start the WHERE from this one, where xUtils would
        // throw instead.
        whereBuilder = whereBuilder == null ? WhereBuilder.b(column, op, value) : whereBuilder.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        whereBuilder = whereBuilder == null ? WhereBuilder.b(column, op, value) : whereBuilder.or(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(column).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The SELECT statement for the given table name; its arguments come from getArgs(). */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }
}
