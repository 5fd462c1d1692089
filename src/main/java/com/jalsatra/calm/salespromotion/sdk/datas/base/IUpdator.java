/*
 * Accessors for the id and name of the last person to update a record.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.base;

public interface IUpdator {

    Long getUpdatorId();

    void setUpdatorId(Long modifierId);

    String getUpdatorName();

    void setUpdatorName(String modifierName);
}
