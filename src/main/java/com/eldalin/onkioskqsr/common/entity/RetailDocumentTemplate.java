/*
 * Reuses NewDocumentTemplate unchanged, stored by ORMLite in the retail_document_template table.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "retail_document_template")
/**
 * 
 *  零售单据模板配置
 */
public class RetailDocumentTemplate extends NewDocumentTemplate{

	private static final long serialVersionUID = 1L;

}
