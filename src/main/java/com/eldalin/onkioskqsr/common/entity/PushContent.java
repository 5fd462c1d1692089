/*
 * Holds the list of module names carried by a push message.
 */
package com.eldalin.onkioskqsr.common.entity;


import java.io.Serializable;
import java.util.List;

/**
 * 推送消息内容：需要同步的模块
 */
public class PushContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, since no list is created by default.
     */
    private List<String> modules;

    public List<String> getModules() {
        return modules;
    }

    public void setModules(List<String> modules) {
        this.modules = modules;
    }
}
