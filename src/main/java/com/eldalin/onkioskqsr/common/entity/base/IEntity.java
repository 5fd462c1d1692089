package com.eldalin.onkioskqsr.common.entity.base;

import java.io.Serializable;

/**
 * 数据库实体：主键、版本和有效性，同步入库时据此插入、更新或删除。
 *
 * @param <PK> 主键类型
 */
public interface IEntity<PK> extends Serializable {

    /** 主键值 */
    PK pkValue();

    /** 版本值，较大者为新；null 表示不比较版本 */
    Long verValue();

    /** 数据是否有效，无效数据入库时删除已存在的记录 */
    boolean isValid();
}
