/*
 * Template definition bean: id, version, name, content, link, document type and enable flag as
 * public fields.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 模版定义
 */
public class PRTDocTemplate extends AbsPRTBaseBean<PRTDocTemplate> {
    /**
     * tId 主键
     */
    public Long id;
    /**
     * 模版版本
     */
    public Long templateVersion;
    /**
     * 模版名称
     */
    public String name;
    /**
     * 内容
     */
    public String content;
    /**
     * 模版链接
     *
     */
    public String url;
    /**
     * 单据类型
     */
    public Long documentType;
    /**
     * 是否启用模版
     */
    public Integer enableFlag;

    /**
     * Returns false for every argument, even this same instance.
     */
    @Override
    public boolean isSame(PRTDocTemplate prtDocTemplate) {
        return false;
    }
}
