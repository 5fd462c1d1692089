/*
 * Runtime field annotation that BaseInfo reads through reflection to pick the JSON read and write
 * action for each field.
 */
package com.eldalin.onkioskqsr.common.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * BaseInfo 字段的类型：决定它如何读写 JSON（见 infotype.TypeActionManager），
 * 嵌套对象或对象数组时 cls 给出元素类。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldType {

    Type type() default Type.STRING;

    /**
     * The default Object.class sets no element class; give cls for BASEINFO and BASEINFO_ARRAY
     * fields.
     */
    Class<?> cls() default Object.class;

    /**
     * Each constant selects one action from TypeActionManager.
     */
    enum Type {
        INTEGER, BOOLEAN, FLOAT, STRING, LONG, BASEINFO, BASEINFO_ARRAY, OBJECT
    }
}
