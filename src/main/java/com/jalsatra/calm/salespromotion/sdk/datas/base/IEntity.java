/*
 * Serializable entity type that exposes its primary key through pkValue.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.base;

import java.io.Serializable;

public interface IEntity<ID> extends Serializable {
    ID pkValue();
}
