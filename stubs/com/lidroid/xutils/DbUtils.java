package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for xUtils' DbUtils (no registry serves xUtils): keeps entity objects in an SQLite
 * database. An entity class's table is named by {@link Table} (else the class name); its columns
 * are the fields marked {@link Id} and {@link Column}. An int or long id is the table's
 * auto-increment key: saving an entity whose id is 0 inserts a new row and sets the id.
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, null, "xUtils.db");
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, null, dbName);
    }

    /** Opens (or creates) dbDir/dbName, or the app's database of that name when dbDir is null. */
    public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
        File file;
        if (dbDir == null || dbDir.length() == 0) {
            file = context.getDatabasePath(dbName);
        } else {
            file = new File(dbDir, dbName);
        }
        String key = file.getAbsolutePath();
        DbUtils db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(key, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A missing table is created first, so this stub returns an empty list, whereas xUtils'
     * findAll returns null when the entity's table does not exist yet.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, 0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * Here save writes the new row id back into an int or long id field that was 0; in xUtils,
     * save leaves the entity's id untouched, and saveBindingId is the call that sets it.
     */
    public void save(Object entity) throws DbException {
        insert(entity);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the entity when its auto-increment id is 0, else replaces the row of its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        if (id == null || isAutoIncrementUnset(id, entity)) {
            insert(entity);
        } else {
            ensureTable(entity.getClass());
            ContentValues values = toValues(entity, true);
            if (database.replace(tableName(entity.getClass()), null, values) == -1) {
                throw new DbException("replace failed: " + tableName(entity.getClass()));
            }
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        ensureTable(entityType);
        String where = whereBuilder == null || whereBuilder.getWhereItemSize() == 0 ? null : whereBuilder.toString();
        database.delete(tableName(entityType), where, where == null ? null : whereBuilder.getArgs());
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void close() {
        database.close();
    }

    private void insert(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        ensureTable(type);
        Field id = idField(type);
        boolean auto = id != null && isAutoIncrementUnset(id, entity);
        long rowId = database.insert(tableName(type), null, toValues(entity, !auto && id != null));
        if (rowId == -1) {
            throw new DbException("insert failed: " + tableName(type));
        }
        if (auto) {
            try {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, rowId);
                } else {
                    id.set(entity, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    private <T> List<T> query(Selector selector, int limit) throws DbException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        ensureTable(type);
        String sql = selector.toSql(tableName(type));
        if (limit > 0 && !sql.contains(" LIMIT ")) {
            sql += " LIMIT " + limit;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, selector.getArgs());
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(type, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private synchronized void ensureTable(Class<?> type) throws DbException {
        if (createdTables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        Field id = idField(type);
        boolean first = true;
        if (id != null) {
            sql.append('"').append(columnName(id)).append("\" ");
            sql.append(isIntegral(id.getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Field f : columnFields(type)) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
            first = false;
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        createdTables.add(type);
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Only fields marked Column become columns in this stub, while xUtils maps every non-static
     * field of a supported type unless it is marked Transient. Without an Id annotation, xUtils
     * also takes a field named id or _id as the key, which this stub does not.
     */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) {
            return id.column();
        }
        Column column = f.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        return f.getName();
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isIntegral(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static boolean isAutoIncrementUnset(Field id, Object entity) {
        if (!isIntegral(id.getType())) {
            return false;
        }
        try {
            Object v = id.get(entity);
            return v == null || ((Number) v).longValue() == 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    private static ContentValues toValues(Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        try {
            Field id = idField(entity.getClass());
            if (withId && id != null) {
                put(values, columnName(id), id.get(entity));
            }
            for (Field f : columnFields(entity.getClass())) {
                put(values, columnName(f), f.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            // Any other type, such as java.util.Date, is stored here as its toString text, and
            // fromCursor never reads it back. xUtils instead stores a Date as its milliseconds in
            // an INTEGER column and restores it when reading.
            values.put(column, v.toString());
        }
    }

    private static <T> T fromCursor(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        T entity = ctor.newInstance();
        List<Field> fields = columnFields(type);
        Field id = idField(type);
        if (id != null) {
            fields.add(0, id);
        }
        for (Field f : fields) {
            int i = cursor.getColumnIndex(columnName(f));
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else if (t == byte[].class) {
                f.set(entity, cursor.getBlob(i));
            } else if (t == String.class) {
                f.set(entity, cursor.getString(i));
            }
        }
        return entity;
    }
}
