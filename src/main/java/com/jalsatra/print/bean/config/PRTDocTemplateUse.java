/*
 * Records which template id and version a document type uses and whether that use is enabled.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 当前单据使用的模版版本
 */
public class PRTDocTemplateUse extends AbsPRTBaseBean<PRTDocTemplateUse> {
    /**
     * 模版版本
     */
    public Long templateVersion;
    /**
     * 模版ID
     */
    public Long templateId;
    /**
     * 单据类型
     */
    public Long documentType;
    /**
     * 是否启用：1 启用 & 0 停用
     */
    public Integer enableFlag;

    /**
     * Always false, whatever is passed in.
     */
    @Override
    public boolean isSame(PRTDocTemplateUse prtDocTemplateUse) {
        return false;
    }
}
