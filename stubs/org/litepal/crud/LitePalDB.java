// Part of the LitePal stand-in (org.litepal.guolindev:core, not served here): reads assets/litepal.xml, creates the
// tables from the model fields and maps rows to objects. Values always go to SQLite as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The database behind LitePal: one table per model class (the class's simple name), one column per stored
 * field (the field's name), an "id" primary key, and a "owner_id" column for each one-to-many list.
 */
public final class LitePalDB {

    private static Context appContext;
    private static LitePalDB instance;

    private final SQLiteDatabase database;
    private final Set<Class<?>> ensured = new HashSet<>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private LitePalDB(Context context) {
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                // Only the dbname, version and mapping tags are read in this stub; other tags of
                // litepal.xml that LitePal also reads, such as cases and storage, are skipped
                // here, so table and column names keep the Java names as declared and the file
                // sits in the default database folder.
                if ("dbname".equals(name)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(name)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(name)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) dbName = dbName + ".db";
        final List<String> classNames = mappings;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classNames);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version change this stub only creates missing tables and adds missing
                // columns; it never drops a column whose field was removed or a table whose class
                // left the mapping list, as LitePal's upgrade does.
                createTables(db, classNames);
            }
        };
        database = helper.getWritableDatabase();
        // New fields of a mapped model get their column even without a version change.
        createTables(database, classNames);
    }

    /** Keeps the application context; the database opens on first use. */
    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The opened database helper. */
    public static synchronized LitePalDB get() {
        if (instance == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            instance = new LitePalDB(appContext);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** The where clause of a conditions array, or null. */
    public static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    /** The arguments of a conditions array, or null. */
    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---------------------------------------------------------------- tables

    private void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String className : classNames) {
            try {
                ensureTable(db, Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("LitePal: mapped class not found: " + className, e);
            }
        }
        // One-to-many lists add a foreign key column to the item table.
        for (String className : classNames) {
            try {
                Class<?> owner = Class.forName(className);
                for (Field list : listFields(owner)) {
                    Class<?> item = listItemClass(list);
                    ensureTable(db, item);
                    addColumnIfMissing(db, tableName(item), foreignKey(owner), "INTEGER");
                }
            } catch (ClassNotFoundException ignored) {
                // reported above
            }
        }
    }

    private synchronized void ensureTable(Class<?> modelClass) {
        ensureTable(database, modelClass);
    }

    private void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (db == database && ensured.contains(modelClass)) return;
        String table = tableName(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(modelClass)) {
            sql.append(", ").append(columnDefinition(field));
        }
        sql.append(")");
        db.execSQL(sql.toString());
        for (Field field : columnFields(modelClass)) {
            addColumnIfMissing(db, table, field.getName(), sqlType(field.getType()));
        }
        if (db == database) ensured.add(modelClass);
    }

    private static String columnDefinition(Field field) {
        StringBuilder def = new StringBuilder(field.getName()).append(' ').append(sqlType(field.getType()));
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            if (!column.nullable()) def.append(" NOT NULL");
            if (column.unique()) def.append(" UNIQUE");
            if (!column.defaultValue().isEmpty()) {
                def.append(" DEFAULT ").append(sqlLiteral(column.defaultValue(), field.getType()));
            }
        }
        return def.toString();
    }

    /** A default value written into the table definition (from the model's annotation, not from user data). */
    private static String sqlLiteral(String value, Class<?> type) {
        if (isText(type)) return "'" + value.replace("'", "''") + "'";
        return value.matches("-?[0-9.]+") ? value : "'" + value.replace("'", "''") + "'";
    }

    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) return;
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String foreignKey(Class<?> owner) {
        return owner.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) return "BLOB";
        return "TEXT";
    }

    private static boolean isText(Class<?> type) {
        return type == String.class || type == char.class || type == Character.class;
    }

    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == Character.class || type == Date.class || type == byte[].class;
    }

    private static boolean isPrimaryKey(Field field) {
        return "id".equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName());
    }

    /** Every stored field of the model and its model superclasses, the id field excluded. */
    private synchronized List<Field> columnFields(Class<?> modelClass) {
        List<Field> cached = fieldCache.get(modelClass);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                if (!isSupported(field.getType()) || isPrimaryKey(field)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        fieldCache.put(modelClass, fields);
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isPrimaryKey(field)
                        && (field.getType() == long.class || field.getType() == Long.class
                        || field.getType() == int.class || field.getType() == Integer.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** Fields holding a collection of models (one-to-many). */
    private static List<Field> listFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                if (Collection.class.isAssignableFrom(field.getType()) && listItemClass(field) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Class<?> listItemClass(Field field) {
        Type type = field.getGenericType();
        if (!(type instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (args.length != 1 || !(args[0] instanceof Class)) return null;
        Class<?> item = (Class<?>) args[0];
        return LitePalSupport.class.isAssignableFrom(item) ? item : null;
    }

    // ---------------------------------------------------------------- reading

    /** Runs a select on the model's table and maps every row to a new object. */
    public synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy,
            String limit) {
        ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(tableName(modelClass), null, where, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(modelClass, cursor));
            }
        }
        return result;
    }

    /** Counts the rows matching the clause. */
    public synchronized int count(Class<?> modelClass, String where, String[] args) {
        ensureTable(modelClass);
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(tableName(modelClass));
        if (where != null) sql.append(" WHERE ").append(where);
        try (Cursor cursor = database.rawQuery(sql.toString(), args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T obj = newInstance(modelClass);
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            ((LitePalSupport) obj).baseObjId = id;
            Field idField = idField(modelClass);
            if (idField != null) setNumber(idField, obj, id);
            for (Field field : columnFields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) continue;
                field.set(obj, readValue(cursor, index, field.getType()));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot build " + modelClass.getName(), e);
        }
    }

    private static void setNumber(Field field, Object obj, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(obj, (int) value);
        } else {
            field.set(obj, value);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? defaultValue(type) : null;
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? (type == char.class ? '\0' : null) : s.charAt(0);
        }
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == String.class) return "";
        return null;
    }

    /** Builds a model through its no-argument constructor, or the shortest one given default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (constructor.isSynthetic()) continue;
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        if (best == null) return modelClass.getDeclaredConstructor().newInstance();
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) params[i] = defaultValue(types[i]);
        return (T) best.newInstance(params);
    }

    // ---------------------------------------------------------------- writing

    /** Inserts the object, or writes its non-null fields to its row when already saved. */
    public synchronized boolean save(LitePalSupport obj) throws IllegalAccessException {
        Class<?> modelClass = obj.getClass();
        ensureTable(modelClass);
        ContentValues values = valuesOf(obj, false);
        if (obj.baseObjId > 0) {
            if (values.size() > 0) {
                database.update(tableName(modelClass), values, "id = ?", new String[]{String.valueOf(obj.baseObjId)});
            }
        } else {
            long id = database.insert(tableName(modelClass), null, values);
            if (id <= 0) return false;
            obj.baseObjId = id;
            Field idField = idField(modelClass);
            if (idField != null) setNumber(idField, obj, id);
        }
        saveAssociations(obj);
        return true;
    }

    /** Writes the object to every row matching the conditions, or inserts it when none matches. */
    public synchronized boolean saveOrUpdate(LitePalSupport obj, String[] conditions) throws IllegalAccessException {
        if (conditions == null || conditions.length == 0) return save(obj);
        Class<?> modelClass = obj.getClass();
        ensureTable(modelClass);
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = database.query(tableName(modelClass), new String[]{"id"}, clause(conditions),
                args(conditions), null, null, null)) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        if (ids.isEmpty()) {
            obj.baseObjId = 0;
            return save(obj);
        }
        database.beginTransaction();
        try {
            for (long id : ids) {
                obj.baseObjId = id;
                save(obj);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        Field idField = idField(modelClass);
        if (idField != null) setNumber(idField, obj, obj.baseObjId);
        return true;
    }

    /** Writes the fields of the object that do not hold their default value to the row with this id. */
    public synchronized int updateById(LitePalSupport obj, long id) {
        Class<?> modelClass = obj.getClass();
        ensureTable(modelClass);
        try {
            ContentValues values = valuesOf(obj, true);
            if (values.size() == 0) return 0;
            return database.update(tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the given column values to the rows matching the clause. */
    public synchronized int updateValues(Class<?> modelClass, ContentValues values, String where, String[] args) {
        ensureTable(modelClass);
        return database.update(tableName(modelClass), values, where, args);
    }

    /** Deletes the row with this id and the rows of the model's one-to-many lists that point at it. */
    public synchronized int delete(Class<?> modelClass, long id) {
        ensureTable(modelClass);
        String[] idArg = {String.valueOf(id)};
        int rows = 0;
        for (Field list : listFields(modelClass)) {
            Class<?> item = listItemClass(list);
            ensureTable(item);
            rows += database.delete(tableName(item), foreignKey(modelClass) + " = ?", idArg);
        }
        rows += database.delete(tableName(modelClass), "id = ?", idArg);
        return rows;
    }

    /** Deletes the rows matching the clause (all rows when it is null). */
    public synchronized int deleteAll(Class<?> modelClass, String where, String[] args) {
        ensureTable(modelClass);
        return database.delete(tableName(modelClass), where, args);
    }

    private ContentValues valuesOf(LitePalSupport obj, boolean skipDefaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(obj.getClass())) {
            Object value = field.get(obj);
            if (value == null) continue;
            if (skipDefaults && value.equals(defaultValue(field.getType())) && !(value instanceof String)) continue;
            put(values, field.getName(), value);
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Short) values.put(key, (Short) value);
        else if (value instanceof Byte) values.put(key, (Byte) value);
        else if (value instanceof Boolean) values.put(key, ((Boolean) value) ? 1 : 0);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
        else if (value instanceof byte[]) values.put(key, (byte[]) value);
        else values.put(key, String.valueOf(value));
    }

    /** Points the saved items of each one-to-many list at the owner's row. */
    private void saveAssociations(LitePalSupport owner) throws IllegalAccessException {
        for (Field list : listFields(owner.getClass())) {
            Object items = list.get(owner);
            if (!(items instanceof Collection)) continue;
            Class<?> item = listItemClass(list);
            ensureTable(item);
            ContentValues values = new ContentValues();
            values.put(foreignKey(owner.getClass()), owner.baseObjId);
            for (Object element : (Collection<?>) items) {
                if (element instanceof LitePalSupport && ((LitePalSupport) element).baseObjId > 0) {
                    database.update(tableName(item), values, "id = ?",
                            new String[]{String.valueOf(((LitePalSupport) element).baseObjId)});
                }
            }
        }
    }
}
