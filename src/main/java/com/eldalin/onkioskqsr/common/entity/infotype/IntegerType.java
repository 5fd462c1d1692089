/*
 * Integer fields are read with getInt, incoming JSON is coerced with optInt, and the column is
 * declared INTEGER.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

import org.json.JSONObject;

public class IntegerType extends BaseTypeAction {
    @Override
    public Object get(String key, BaseInfo info) {
        return info.getInt(key);
    }

    @Override
    protected Object optJsonValue(JSONObject json, String key) {
        // The has() check keeps a missing key as null so the down-key fallback still runs; a
        // present non-numeric value becomes 0.
        if (json.has(key)) {
            return json.optInt(key);
        }
        return null;
    }

    @Override
    public String createTableType() {
        return " INTEGER ";
    }

}
