/*
 * Maps one row of the new_document_template table, a print template with name, content, URL,
 * document type, enable flag and template version. Most fields are public alongside their
 * accessors, while templateVersion is private and reached only through its getter and setter. The
 * class holds values only and does no querying or rendering. Column names come from the nested $
 * interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 单据打印模板
 */
@DatabaseTable(tableName = "new_document_template")
public class NewDocumentTemplate extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    public String name;

    /**
     * Template content as one string; the class does not parse or check it.
     */
    @DatabaseField(columnName = $.content)
    public String content;

    @DatabaseField(columnName = $.url)
    public String url;

    /**
     * Document type as a raw Long code, not an enum.
     */
    @DatabaseField(columnName = $.documentType)
    public Long documentType;

    /**
     * Public Integer flag; nothing in this class filters on it.
     */
    @DatabaseField(columnName = $.enableFlag)
    public Integer enableFlag;

    /**
     * Private, unlike the other columns, so it can be reached only through its accessors.
     */
    @DatabaseField(columnName = $.templateVersion)
    private Long templateVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getDocumentType() {
        return documentType;
    }

    public void setDocumentType(Long documentType) {
        this.documentType = documentType;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    public Long getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(Long templateVersion) {
        this.templateVersion = templateVersion;
    }

    /**
     * Column-name constants; e.g. templateVersion maps to template_version.
     */
    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String content = "content";
        String url = "url";
        String documentType = "document_type";
        String enableFlag = "enable_flag";
        String templateVersion = "template_version";
    }
}
