/*
 * Handles a field holding one nested record. toJson writes the nested object's JSON, initFromJson
 * builds an instance of the FieldType class from a sub-object, and put copies the given record
 * into such an instance.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.annotation.FieldType;
import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;
import com.eldalin.onkioskqsr.util.ReflectHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoType extends BaseTypeAction {

    @Override
    public void toJson(String key, Field f, BaseInfo info, JSONObject json) {

        BaseInfo baseInfo = (BaseInfo) info.getMap().get(key);
        // A null nested record writes no key at all, not a JSON null.
        if (baseInfo != null) {
            try {
                json.put(key, baseInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initFromJson(String key, Field f, BaseInfo info, JSONObject json) {
        try {
            // There is no has() check here, so a missing key makes getJSONObject throw
            // JSONException; that is caught and printed, and the field stays unset.
            BaseInfo newInfo = (BaseInfo) ReflectHelper.newInstance(f.getAnnotation(FieldType.class).cls().getName());
            info.set(key, newInfo.initFromJson(json.getJSONObject(key)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, Field f, BaseInfo info, Object value) {
        FieldType type;
        type = f.getAnnotation(FieldType.class);
        // Without a FieldType annotation the value is stored as given, with no copy or cast.
        if(type != null) {
            BaseInfo newInfo = (BaseInfo) ReflectHelper.newInstance(type.cls().getName());
            newInfo.putAll((BaseInfo) value);
            info.set(key, newInfo);
        } else {
            info.set(key, value);
        }
    }

    @Override
    public Object get(String key, BaseInfo info) {
        return info.getObject(key);
    }
}
