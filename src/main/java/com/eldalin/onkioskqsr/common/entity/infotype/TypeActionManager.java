/*
 * Singleton registry mapping each FieldType.Type to one shared TypeAction, built eagerly when the
 * class loads. Strings use the base action directly. A type with no entry yields null from
 * getTypeAction, so callers such as BaseTypeAction.toJson would fail on it.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.annotation.FieldType.Type;

import java.util.HashMap;

public class TypeActionManager {
    private static TypeActionManager sTypeActionManager = new TypeActionManager();
    /**
     * Filled only in the constructor and never changed afterwards, so every lookup for a type
     * returns the same handler object.
     */
    private HashMap<Type, TypeAction> mTypeMap = new HashMap<Type, TypeAction>();

    private TypeActionManager() {
        mTypeMap.put(Type.INTEGER, new IntegerType());
        mTypeMap.put(Type.BOOLEAN, new BooleanType());
        mTypeMap.put(Type.FLOAT, new FloatType());
        mTypeMap.put(Type.STRING, new BaseTypeAction());
        mTypeMap.put(Type.LONG, new LongType());
        mTypeMap.put(Type.BASEINFO, new BaseInfoType());
        mTypeMap.put(Type.BASEINFO_ARRAY, new BaseInfoArrayType());
        mTypeMap.put(Type.OBJECT, new ObjectType());
    }

    public static TypeActionManager getInstance() {
        return sTypeActionManager;
    }

    public TypeAction getTypeAction(Type t) {
        return mTypeMap.get(t);
    }
}
