/*
 * Lets code read and set the creator id and name without knowing the concrete entity type.
 */
package com.eldalin.onkioskqsr.common.entity.base;

/**
 * 带创建人信息的实体
 */
public interface ICreator {

    Long getCreatorId();

    void setCreatorId(Long creatorId);

    String getCreatorName();

    void setCreatorName(String creatorName);
}
