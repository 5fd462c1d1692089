/*
 * Reads float fields through BaseInfo's getFloat; JSON handling and the TEXT column type are
 * inherited.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

public class FloatType extends BaseTypeAction {
    @Override
    public Object get(String key, BaseInfo info) {
        return info.getFloat(key);
    }
}
