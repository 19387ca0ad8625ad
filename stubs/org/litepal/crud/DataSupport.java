/*
 * Stands in for LitePal 1.x (org.litepal.crud.DataSupport), which no package registry serves: a small
 * object-relational mapper on android.database.sqlite. Each model class (a subclass) has one table,
 * named by its simple name and made on first use, with an "id" primary key and one column for each
 * non-static, non-transient field of a simple type (String, int, long, boolean, float, double, boxed or
 * not). A model field named "id" holds the row id. Conditions are LitePal's: the first string is the
 * where clause with "?" marks, the rest are its values, bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Offers only a few of LitePal's methods; count, findFirst, deleteAll, saveAsync and the other
 * finders and deleters of the library are not here.
 */
public class DataSupport {

    private static final String ID = "id";

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();
    private static final Set<String> CREATED = new HashSet<String>();
    private static SQLiteDatabase createdIn;

    /** the id of this object's row, 0 while it is not stored */
    private transient long baseObjId;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions, null);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(new String[0], column);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, ID + " = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), arguments(conditions));
    }

    public static UpdateOrDeleteExecutor updateAllAsync(final Class<?> modelClass, final ContentValues values,
                                                        final String... conditions) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return updateAll(modelClass, values, conditions);
            }
        });
        return executor;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Adds this object's row, or rewrites it when the object is already stored. */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        String table = getClass().getSimpleName();
        if (isSaved()) {
            return db.update(table, values(), ID + " = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values());
        if (id == -1) {
            return false;
        }
        assignId(id);
        return true;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = database(getClass()).delete(getClass().getSimpleName(), ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** Rewrites the rows that match the conditions with this object, or adds it when none does. */
    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        final Class<? extends DataSupport> modelClass = getClass();
        SaveExecutor executor = new SaveExecutor();
        executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<? extends DataSupport> rows = query(modelClass, conditions, null);
                if (rows.isEmpty()) {
                    return save();
                }
                SQLiteDatabase db = database(modelClass);
                long firstId = 0;
                for (DataSupport row : rows) {
                    db.update(modelClass.getSimpleName(), values(), ID + " = ?",
                            new String[]{String.valueOf(row.baseObjId)});
                    // Keeps the id of the first matching row for this object, whereas LitePal's
                    // saveOrUpdate takes each matching row's id in turn and so ends on the last
                    // one, all inside one transaction.
                    firstId = firstId == 0 ? row.baseObjId : firstId;
                }
                assignId(firstId);
                return true;
            }
        });
        return executor;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                arguments(conditions), null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor on the model, whereas LitePal picks among the
                // class's constructors and passes default values to build the object.
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex(ID));
                for (Field field : fields(modelClass)) {
                    read(cursor, cursor.getColumnIndex(field.getName()), field, model);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The database, with the model's table made if this is its first use. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        if (db != createdIn) {
            CREATED.clear();
            createdIn = db;
        }
        String table = modelClass.getSimpleName();
        if (CREATED.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals(ID)) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
            }
            // CREATE TABLE IF NOT EXISTS leaves a table that already exists with the columns it
            // has, so a field added to a model later gets no column here; LitePal instead alters
            // its tables from litepal.xml when the version there rises.
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && columnType(field.getType()) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    /**
     * Only these six simple types and their boxed forms become columns, so a field of any other
     * type is left out of the table and is neither saved nor read. That includes Date, short,
     * char, byte, byte arrays and associated model objects, which LitePal maps to columns or to
     * association tables.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** This object's columns, without the id. */
    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                String name = field.getName();
                Object value = field.get(this);
                if (name.equals(ID)) {
                    continue;
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int column, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(column)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == String.class) {
            field.set(model, cursor.getString(column));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(column));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(column));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(column) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(column));
        } else {
            field.set(model, cursor.getDouble(column));
        }
    }

    /** Takes the row id, also into a model field named "id". */
    private void assignId(long id) {
        baseObjId = id;
        for (Field field : fields(getClass())) {
            if (field.getName().equals(ID)) {
                try {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(this, (int) id);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(this, id);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
