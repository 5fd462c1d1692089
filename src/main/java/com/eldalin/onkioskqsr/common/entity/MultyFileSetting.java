/*
 * Maps one row of the multy_file_setting table, a kiosk advertisement entry with file type, file
 * URL, enable flag and sort value. The file type and URL fields are public as well as having
 * accessors, so they can be read either way. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 自助机广告：图片（fileType 1）或视频（fileType 2）
 */
@DatabaseTable(tableName = "multy_file_setting")
public class MultyFileSetting extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public field; direct writes bypass the setter, though the setter does nothing more than
     * assign.
     */
    @DatabaseField(columnName = $.fileType)
    public Integer fileType;

    @DatabaseField(columnName = $.multiFileUrl)
    public String multiFileUrl;

    /**
     * Raw Integer flag; nothing here filters by it.
     */
    @DatabaseField(columnName = $.enableFlag)
    private Integer enableFlag;

    /**
     * Sort value stored as given; ordering by it is left to the caller.
     */
    @DatabaseField(columnName = $.sort)
    private Integer sort;

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getMultiFileUrl() {
        return multiFileUrl;
    }

    public void setMultiFileUrl(String multiFileUrl) {
        this.multiFileUrl = multiFileUrl;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Column-name constants; e.g. multiFileUrl maps to multi_file_url.
     */
    public interface $ extends BasicEntityBase.$ {
        String fileType = "file_type";
        String multiFileUrl = "multi_file_url";
        String enableFlag = "enable_flag";
        String sort = "sort";
    }
}
