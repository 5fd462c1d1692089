package com.eldalin.onkioskqsr.common.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * BaseInfo 字段与接口字段的对应：写 JSON 时另写 up 键（按 upType 取值），
 * 读 JSON 时字段缺失则取 down 键的值。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealInterface {

    String up() default "";

    String down() default "";

    FieldType.Type upType() default FieldType.Type.STRING;
}
