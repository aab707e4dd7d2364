package app.cursor;

import android.database.Cursor;

import app.reflect.MethodRegistry;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the current row of a cursor into a new entity: each column goes to the entity's setter
 * tagged with the column's name (MethodTag), converted to the setter's parameter type. Columns
 * without a tagged setter are skipped.
 */
public class CursorReader<T> {

    private static final Map<Class, MethodRegistry> registries = new HashMap<>();

    public Object read(Cursor cursor, Class entityClass) {
        try {
            Object entity = entityClass.getDeclaredConstructor().newInstance();
            MethodRegistry registry = registryFor(entityClass);
            String[] columns = cursor.getColumnNames();
            for (int i = 0; i < columns.length; i++) {
                Method setter = registry.getMethod(columns[i]);
                if (setter != null && setter.getParameterTypes().length == 1) {
                    setter.invoke(entity, value(cursor, i, setter.getParameterTypes()[0]));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + entityClass.getName(), e);
        }
    }

    private static MethodRegistry registryFor(Class entityClass) {
        synchronized (registries) {
            MethodRegistry registry = registries.get(entityClass);
            if (registry == null) {
                registry = new MethodRegistry(entityClass);
                registries.put(entityClass, registry);
            }
            return registry;
        }
    }

    /**
     * NULL gives null for a String or boxed parameter and zero (false) for a primitive one.
     */
    private static Object value(Cursor cursor, int index, Class type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (cursor.isNull(index) && !type.isPrimitive()) {
            return null;
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }
}
