/*
 * Long fields are read with getLong, incoming JSON is coerced with optLong, and they use the same
 * INTEGER column type as ints.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

import org.json.JSONObject;

public class LongType extends BaseTypeAction {
    @Override
    public Object get(String key, BaseInfo info) {
        return info.getLong(key);
    }

    @Override
    protected Object optJsonValue(JSONObject json, String key) {
        // The has() check keeps a missing key as null, since optLong alone returns 0 and would
        // skip the down fallback; a present non-numeric value becomes 0.
        if (json.has(key)) {
            return json.optLong(key);
        }
        return null;
    }

    @Override
    public String createTableType() {
        return " INTEGER ";
    }
}
