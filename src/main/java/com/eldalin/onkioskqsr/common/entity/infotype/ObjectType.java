/*
 * Handles fields that take no part in JSON or storage. toJson, initFromJson and put do nothing,
 * and get returns the raw object from the map. createTableType returns null instead of a column
 * type.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ObjectType implements TypeAction {
    @Override
    public void toJson(String key, Field f, BaseInfo info, JSONObject json) {
    }

    @Override
    public void initFromJson(String key, Field f, BaseInfo info, JSONObject json) {
    }

    @Override
    public void put(String key, Field f, BaseInfo info, Object value) {
    }

    @Override
    public Object get(String key, BaseInfo info) {
        return info.getObject(key);
    }

    @Override
    public String createTableType() {
        return null;
    }
}
