/*
 * Default conversion for plain fields, used directly for strings and extended for numbers and
 * nested records. Values are read and written through BaseInfo's map. A RealInterface annotation
 * adds a second JSON key. On output the value is also written under the up key, read by the action
 * registered for upType. On input the down key is read when the field's own key is missing.
 */
package com.eldalin.onkioskqsr.common.entity.infotype;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.entity.annotation.RealInterface;
import com.eldalin.onkioskqsr.common.entity.base.BaseInfo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTypeAction implements TypeAction{
    @Override
    public void toJson(String key, Field f, BaseInfo info, JSONObject json) {
        try {
            json.put(key, get(key, info));
            RealInterface realInterface = f.getAnnotation(RealInterface.class);
            if (realInterface != null) {
                json.put(realInterface.up(),
                        TypeActionManager.getInstance().getTypeAction(realInterface.upType()).get(key, info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override this to coerce the raw JSON value; returning null means the key counts
     * as absent and the down-key fallback runs.
     */
    protected Object optJsonValue(JSONObject json, String key) {
        return json.opt(key);
    }

    @Override
    public void initFromJson(String key, Field f, BaseInfo info, JSONObject json) {
        Object obj = optJsonValue(json, key);
        if (obj == null) {
            // Fall back to the associated "down" key when the field itself is absent
            RealInterface realInterface = f.getAnnotation(RealInterface.class);
            if (realInterface != null) {
                String down = realInterface.down();
                obj = json.opt(down);
                if (obj != null) {
                    // The fallback value is stored as its string form; for example, a down value
                    // of 5 is stored as "5".
                    info.set(key, obj + "");
                }
            }
        } else {
            // json.opt returns JSONObject.NULL for an explicit JSON null, so that marker is stored
            // as is and the down fallback is skipped.
            info.set(key, obj);
        }
    }

    /**
     * Returns the annotation's up key, or null when it is empty; the field must carry
     * RealInterface, since the annotation is used without a null check.
     */
    String getUpKey(Field field) {
        RealInterface realInterface = field.getAnnotation(RealInterface.class);
        if (!TextUtils.isEmpty(realInterface.up())) {
            return realInterface.up();
        }
        return null;
    }

    /**
     * Same as getUpKey but for the down key.
     */
    String getDownKey(Field field) {
        RealInterface realInterface = field.getAnnotation(RealInterface.class);
        if (!TextUtils.isEmpty(realInterface.down())) {
            return realInterface.down();
        }
        return null;
    }

    @Override
    public Object get(String key, BaseInfo info) {
        return info.get(key);
    }

    @Override
    public void put(String key, Field f, BaseInfo info, Object value) {
        info.set(key, value);
    }

    /**
     * TEXT is the default column type; subclasses with numeric or boolean storage override it.
     */
    @Override
    public String createTableType() {
        return " TEXT ";
    }
}
