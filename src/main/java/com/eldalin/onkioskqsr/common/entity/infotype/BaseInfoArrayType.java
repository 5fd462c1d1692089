/*
 * Converts a field holding a list of nested records between a BaseInfo map entry and a JSON array.
 * Each element becomes an instance of the class named in the field's FieldType annotation. Output
 * calls each element's own toJson, input delegates to BaseInfo.initFromJsonArray, and put copies
 * every element into a fresh instance of that class.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.annotation.FieldType;
import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;
import com.eldalin.onkioskqsr.util.ReflectHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoArrayType extends BaseTypeAction{
    @Override
    public void toJson(String key, Field f, BaseInfo info, JSONObject json) {
        JSONArray jsnArr = new JSONArray();
        // The stored value must be an ArrayList whose elements are all BaseInfo, or the casts
        // fail.
        ArrayList temp = (ArrayList) info.getMap().get(key);
        try {
            for (Object obj : temp) {
                BaseInfo baseinfo = (BaseInfo) obj;
                jsnArr.put(baseinfo.toJson());
            }
            json.put(key, jsnArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFromJson(String key, Field f, BaseInfo info, JSONObject json) {
        try {
            // An absent key leaves the field as it was instead of clearing it.
            if (json.has(key)) {
                info.set(key, info.initFromJsonArray(json.getJSONArray(key),f.getAnnotation(FieldType.class).cls().getName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, Field f, BaseInfo info, Object value) {
        FieldType type;
        type = f.getAnnotation(FieldType.class);
        ArrayList<BaseInfo> temp = new ArrayList<BaseInfo>();

        // A value that is not an ArrayList, or a field without FieldType, is ignored, so the
        // previous value stays in place.
        if (value instanceof ArrayList && type != null) {
            for(Object object : (ArrayList<?>) value) {
                BaseInfo baseinfo = BaseInfo.class.cast(object);
                // Each element is copied into a new instance, so the stored list holds objects of
                // the declared class rather than the caller's own instances.
                BaseInfo newInfo = (BaseInfo) ReflectHelper.newInstance(type.cls().getName());
                newInfo.putAll(baseinfo);
                temp.add(newInfo);
            }
            info.set(key, temp);
        }
    }

    @Override
    public Object get(String key, BaseInfo info) {
        return info.getObject(key);
    }
}
