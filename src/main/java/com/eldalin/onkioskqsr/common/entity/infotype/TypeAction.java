/*
 * Contract for per-type field handling: each implementation moves one keyed field between a
 * BaseInfo and JSON, writes and reads it in the map, and names its table column type.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public interface TypeAction {
    void toJson(String key, Field f, BaseInfo info, JSONObject json);

    void initFromJson(String key, Field f, BaseInfo info, JSONObject json);

    void put(String key, Field f, BaseInfo info, Object value);
    Object get(String key, BaseInfo info);

    String createTableType();
}
