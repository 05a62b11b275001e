package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' WhereBuilder (no registry serves xUtils): a WHERE clause of
 * "column op ?" terms joined by AND / OR, whose values are bound as parameters.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append(clause.length() == 0 ? null : "AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(clause.length() == 0 ? null : "OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (join != null) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(column).append("\" ");
        if (value == null) {
            clause.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            clause.append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public int getWhereItemSize() {
        // This stub answers only 0 or 1, unlike xUtils, whose WhereBuilder counts each added term,
        // so a clause of three terms still gives 1 here.
        return clause.length() == 0 ? 0 : 1;
    }

    /** The clause without the WHERE keyword. */
    public String toString() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
