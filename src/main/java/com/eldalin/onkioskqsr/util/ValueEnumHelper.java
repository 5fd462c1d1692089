/*
 * Maps values to and from the constants of an enum type that implements ValueEnum. The constructor
 * checks that interface once, at runtime. toEnum looks through the constants for a matching value
 * and otherwise falls back to the unknown constant; toValue reads a constant's value back.
 */
package com.eldalin.onkioskqsr.util;

/**
 * 专门处理ValueEnum类型的帮助类
 * @param <T> ValueEnum值
 * @param <E> ValueEnum
 */
public final class ValueEnumHelper<T, E extends Enum<E>> {
    private final Class<E> classType;

    public ValueEnumHelper(Class<E> clazz) {
        if (!ValueEnum.class.isAssignableFrom(clazz))
            throw new IllegalArgumentException("The classType must instanceof ValueEnum");
        
        this.classType = clazz;
    }
    
    public Class<E> getReturnedClass() {
        return classType;
    }
    
    /**
     * Constants for which isUnknownEnum is true are never tested with equalsValue. If there are
     * several, the last one scanned is kept. When nothing matches, that constant is given the
     * value through setUnknownValue and returned; with no such constant the result is null.
     */
    public E toEnum(T value) {
        E[] enums = classType.getEnumConstants();
        
        ValueEnum ret = null;
        for (E e : enums) {
            @SuppressWarnings({"unchecked", "rawtypes" })
            ValueEnum ve = (ValueEnum)e;
            //扫描时候若遇到Unknown值，则保留下，用来存放未识别的值。
            if (ve.isUnknownEnum()) {
                ret = ve;
            
            } else if (ve.equalsValue(value)) {
                return e;
            }
        }
        
        //未命中任何值的处理
        if (ret != null) {
            ret.setUnknownValue(value);
            
            @SuppressWarnings("unchecked")
            E re = (E)ret;
            return re;
        }
        
        return null;
    }
    
    public T toValue(E e) {
        // The type bound allows any enum, so ValueEnum is checked again here before the cast.
        if (!(e instanceof ValueEnum))
            throw new IllegalArgumentException("The classType must instanceof ValueEnum");
        
        ValueEnum ve = (ValueEnum)e;
        
        @SuppressWarnings("unchecked")
        T r = (T)ve.value();
        return r;
    }
    
}
