/*
 * Lets code read and set the updator id and name without knowing the concrete entity type.
 */
package com.eldalin.onkioskqsr.common.entity.base;

/**
 * 带修改人信息的实体
 */
public interface IUpdator {

    Long getUpdatorId();

    void setUpdatorId(Long updatorId);

    String getUpdatorName();

    void setUpdatorName(String updatorName);
}
