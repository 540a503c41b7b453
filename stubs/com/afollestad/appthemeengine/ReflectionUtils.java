// Stand-in for app-theme-engine's ReflectionUtils (com.afollestad:app-theme-engine, JitPack only, not served here).
package com.afollestad.appthemeengine;

import java.lang.reflect.Field;

/**
 * Reflection helper: writes a field declared on the object's class or any superclass.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** Sets the named field of the object; returns false when no such field exists or it cannot be set. */
    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }
}
