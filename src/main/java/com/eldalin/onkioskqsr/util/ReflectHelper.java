/*
 * Creates an object from a class name through its no-argument constructor.
 */
package com.eldalin.onkioskqsr.util;

/**
 * 反射工具
 */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * 以无参构造方法创建指定类名的对象；类不存在或不能创建时抛出 IllegalArgumentException。
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // A missing class, a missing or inaccessible constructor and a failing constructor all
            // surface as this one unchecked exception, with the cause kept.
            throw new IllegalArgumentException("Cannot create " + className, e);
        }
    }
}
