/*
 * Accessors for the id and name of the creator of a record.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.base;

public interface ICreator {

    Long getCreatorId();

    void setCreatorId(Long creatorId);

    String getCreatorName();

    void setCreatorName(String creatorName);
}
