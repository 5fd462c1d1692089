/*
 * Stores values in a string-keyed map and converts them to and from JSON. The conversion is driven
 * by the fields a subclass annotates with FieldType. Both toJson and initFromJson collect these
 * fields with typedFields and resolve each key with keyOf. They then pass the field, this object
 * and the JSON to the action for the field's type, which does the actual copying.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import com.eldalin.onkioskqsr.common.entity.annotation.FieldType;
import com.eldalin.onkioskqsr.common.entity.infotype.TypeActionManager;
import com.eldalin.onkioskqsr.util.ReflectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 以键值保存数据的对象。子类用带 {@link FieldType} 的字段声明它的键：静态字符串字段的值即键，
 * 其他字段以字段名为键；字段的类型决定它如何与 JSON 互转（见 TypeActionManager）。
 */
public abstract class BaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds every value; the typed getters read from it and getMap exposes it directly, so changes
     * made through getMap change this object.
     */
    private final HashMap<String, Object> mMap = new HashMap<String, Object>();

    public HashMap<String, Object> getMap() {
        return mMap;
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    public Object getObject(String key) {
        return mMap.get(key);
    }

    /**
     * Number values are truncated by intValue, so a Double 3.9 gives 3. Any other value is parsed
     * from its text, so the string "3.9" throws NumberFormatException. A missing key gives 0.
     */
    public int getInt(String key) {
        Object v = mMap.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        return v == null ? 0 : Integer.parseInt(v.toString());
    }

    public long getLong(String key) {
        Object v = mMap.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        return v == null ? 0L : Long.parseLong(v.toString());
    }

    public float getFloat(String key) {
        Object v = mMap.get(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        return v == null ? 0f : Float.parseFloat(v.toString());
    }

    /**
     * A missing key gives false; a non-Boolean value counts as true only if its text is "true",
     * ignoring case.
     */
    public boolean getBoolean(String key) {
        Object v = mMap.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        return v != null && Boolean.parseBoolean(v.toString());
    }

    public void set(String key, Object value) {
        mMap.put(key, value);
    }

    /**
     * Copies every entry and overwrites keys that already exist; a null argument changes nothing.
     */
    public void putAll(BaseInfo info) {
        if (info != null) mMap.putAll(info.getMap());
    }

    /**
     * 按各字段的类型写出 JSON
     */
    public JSONObject toJson() {
        // Every annotated field, including those declared in subclasses, writes itself into the
        // same JSONObject.
        JSONObject json = new JSONObject();
        for (Field f : typedFields()) {
            FieldType type = f.getAnnotation(FieldType.class);
            TypeActionManager.getInstance().getTypeAction(type.type()).toJson(keyOf(f), f, this, json);
        }
        return json;
    }

    /**
     * 按各字段的类型读入 JSON，返回自身
     */
    public BaseInfo initFromJson(JSONObject json) {
        for (Field f : typedFields()) {
            FieldType type = f.getAnnotation(FieldType.class);
            // Returns this so that initFromJsonArray can add the filled instance in one step.
            TypeActionManager.getInstance().getTypeAction(type.type()).initFromJson(keyOf(f), f, this, json);
        }
        return this;
    }

    /**
     * 把 JSON 数组读成 className 类的对象列表
     */
    public ArrayList<BaseInfo> initFromJsonArray(JSONArray array, String className) throws JSONException {
        // Uses no state of this object. Each element needs a new instance of className, built by
        // reflection. A class that is not a BaseInfo fails the cast, and an element that is not a
        // JSON object makes getJSONObject throw JSONException. An empty array gives an empty list.
        ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
        for (int i = 0; i < array.length(); i++) {
            BaseInfo info = (BaseInfo) ReflectHelper.newInstance(className);
            list.add(info.initFromJson(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Walks from the runtime class up to, but not including, BaseInfo. Subclass fields therefore
     * come before superclass fields. Static fields are included, since their values act as keys.
     */
    private ArrayList<Field> typedFields() {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Class<?> c = getClass(); c != null && c != BaseInfo.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(FieldType.class) != null) fields.add(f);
            }
        }
        return fields;
    }

    /**
     * An annotated static String field supplies its value as the key, so static String NAME =
     * "name" maps to "name". Every other field uses its own name. A static field that cannot be
     * read throws IllegalStateException.
     */
    private static String keyOf(Field f) {
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
            try {
                f.setAccessible(true);
                return (String) f.get(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return f.getName();
    }
}
