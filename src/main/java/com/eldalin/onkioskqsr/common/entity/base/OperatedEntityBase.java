/*
 * Adds creator and updator id and name to DataEntityBase and implements ICreator and IUpdator with
 * plain fields. Code that only needs who created or changed a record can work through those
 * interfaces.
 */
package com.eldalin.onkioskqsr.common.entity.base;

/**
 * 带创建人和修改人的业务数据（订单及其明细）。
 */
public abstract class OperatedEntityBase extends DataEntityBase implements ICreator, IUpdator {

    private static final long serialVersionUID = 1L;

    private Long creatorId;
    private String creatorName;
    private Long updatorId;
    private String updatorName;

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    @Override
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public Long getUpdatorId() {
        return updatorId;
    }

    @Override
    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    @Override
    public String getUpdatorName() {
        return updatorName;
    }

    @Override
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }
}
