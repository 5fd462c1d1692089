/*
 * Reads boolean fields through BaseInfo's getBoolean and declares a BOOLEAN column; JSON handling
 * is inherited unchanged.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

public class BooleanType extends BaseTypeAction {
    @Override
    public Object get(String key, BaseInfo info) {
        return info.getBoolean(key);
    }

    @Override
    public String createTableType() {
        return " BOOLEAN ";
    }
}
