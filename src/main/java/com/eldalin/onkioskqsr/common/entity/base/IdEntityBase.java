/*
 * Gives synced entities a non-null server id as the ORMLite primary key. isValid and verValue stay
 * abstract for subclasses to supply.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import com.j256.ormlite.field.DatabaseField;

/**
 * 以服务端 id 为主键的实体
 */
public abstract class IdEntityBase implements IEntity<Long> {

    private static final long serialVersionUID = 1L;

    /**
     * Marked as the primary key with id = true; it must be set before the record is saved.
     */
    @DatabaseField(columnName = $.id, id = true, canBeNull = false)
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long pkValue() {
        return id;
    }

    public interface $ {
        String id = "id";
    }
}
