/*
 * Copies values by reflection. For each public, non-static, one-argument setter named setX on the
 * target, it looks for a public getX or isX on the source and passes the value across when the
 * types fit. Null goes only to non-primitive setters, and an enum is matched first by its value()
 * result, then by constant name. A value that fits none of these cases is skipped silently; any
 * reflection failure is rethrown as IllegalStateException.
 */
package com.eldalin.onkioskqsr.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * JavaBean 工具：名称转换与同名属性复制。
 */
public final class Beans {

    private Beans() {
    }

    /**
     * 首字母小写，如 DishShop 得 dishShop。
     */
    public static String uncapitalize(String str) {
        if (str == null || str.length() == 0) return str;
        // Only the first character changes: DishShop gives dishShop, URL gives uRL.
        return Character.toLowerCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * 把 source 的属性（getter）复制到 target 的同名属性（setter）。类型可赋值时直接复制；
     * 两边都是带 value() 的枚举时，按值找对应的常量。
     */
    public static void copyProperties(Object source, Object target) {
        Checks.verifyNotNull(source, "source");
        Checks.verifyNotNull(target, "target");
        // getMethods includes inherited public methods, so setters declared in superclasses are
        // filled too.
        for (Method setter : target.getClass().getMethods()) {
            if (!setter.getName().startsWith("set") || setter.getParameterTypes().length != 1
                    || Modifier.isStatic(setter.getModifiers())) {
                continue;
            }
            // setName gives the property Name, which is then looked up as getName and then isName.
            String property = setter.getName().substring(3);
            Method getter = findGetter(source.getClass(), property);
            if (getter == null) continue;
            try {
                Object value = getter.invoke(source);
                Class<?> type = setter.getParameterTypes()[0];
                if (value == null) {
                    // The cast passes null as one argument instead of as a null varargs array.
                    if (!type.isPrimitive()) setter.invoke(target, (Object) null);
                } else if (wrap(type).isInstance(value)) {
                    setter.invoke(target, value);
                } else if (type.isEnum() && value instanceof Enum) {
                    Object mapped = mapEnum(value, type);
                    if (mapped != null) setter.invoke(target, mapped);
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot copy property " + property, e);
            }
        }
    }

    private static Method findGetter(Class<?> cls, String property) {
        // get is tried before is, so getX wins when both exist; getters returning void are
        // ignored.
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method m = cls.getMethod(prefix + property);
                if (m.getReturnType() != void.class && !Modifier.isStatic(m.getModifiers())) return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Object mapEnum(Object value, Class<?> type) throws Exception {
        try {
            Method valueOf = value.getClass().getMethod("value");
            Object code = valueOf.invoke(value);
            for (Object constant : type.getEnumConstants()) {
                Object other = constant.getClass().getMethod("value").invoke(constant);
                // A null code never matches, so such constants fall through to the name lookup
                // below.
                if (code != null && code.equals(other)) return constant;
            }
        } catch (NoSuchMethodException ignored) {
        }
        try {
            // Also reached when either enum lacks value(). If no constant has the same name, the
            // result is null and the setter is not called.
            return Enum.valueOf(type.asSubclass(Enum.class), ((Enum<?>) value).name());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // The only primitive left here is char, since a setter parameter cannot be void.
        return Character.class;
    }
}
