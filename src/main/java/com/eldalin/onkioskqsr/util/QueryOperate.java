/*
 * Turns collections into hash maps, either indexed by one key per element or grouped by a key, and
 * declares a callback type that runs a query against a DatabaseHelper.
 */
package com.eldalin.onkioskqsr.util;

import com.eldalin.onkioskqsr.common.entity.base.IEntity;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询操作
 */

public class QueryOperate {
    public interface QueryRow<T> {
        T query(DatabaseHelper helper) throws Exception;
    }

    /**
     * Keys come from pkValue() through an unchecked cast to K, so a wrong K only fails later,
     * where a key is read as K. A null collection gives an empty map, and entities that share a
     * key keep the last one.
     */
    @SuppressWarnings("unchecked")
    public static <K, V extends IEntity> Map<K, V> toMapById(Collection<V> entities) {
        Map<K, V> map = new HashMap<>();
        if (entities != null) {
            for (V entity : entities) {
                map.put((K) entity.pkValue(), entity);
            }
        }
        return map;
    }

    /**
     * When function gives the same key twice, the later element replaces the earlier one; a null
     * list gives an empty map.
     */
    public static <K, V> Map<K, V> toMap(Collection<V> list, Function<V, K> function) {
        Map<K, V> map = new HashMap<>();
        if (list != null) {
            for (V v : list) {
                K k = function.apply(v);
                map.put(k, v);
            }
        }
        return map;
    }

    /**
     * Each group keeps iteration order. For [a1, b1, a2] keyed by first letter, the result is
     * a=[a1, a2] and b=[b1].
     */
    public static <K, V> Map<K, List<V>> toGroupBy(Collection<V> list, Function<V, K> function) {
        Map<K, List<V>> map = new HashMap<>();
        if (list != null) {
            for (V v : list) {
                K k = function.apply(v);
                List<V> collection = map.get(k);
                if (collection == null) {
                    map.put(k, collection = new ArrayList<>());
                }
                collection.add(v);
            }
        }
        return map;
    }
}
