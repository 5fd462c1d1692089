/*
 * Loads print data from the local database through ORMLite: valid templates of document type 4
 * from two template tables, and every print configuration row with no filter. Each method takes
 * the helper from TowerDBManager and releases it in finally. Any exception becomes a new empty
 * list, so callers never receive null from a failed query.
 */
package com.eldalin.onkioskqsr.common.entity.provider;

import com.eldalin.onkioskqsr.common.entity.NewDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.PrintConfigure;
import com.eldalin.onkioskqsr.common.entity.RetailDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class PrintConProvider {
    public List<RetailDocumentTemplate> listRetailDocumentTemplate() {
        DatabaseHelper helper = TowerDBManager.getHelper();
        try {
            // Same filter as listAllDocumentTemplate, applied to the RetailDocumentTemplate table
            // instead.
            return helper.getDao(RetailDocumentTemplate.class).queryBuilder().where().eq("status_flag", StatusFlag.VALID.value()).and().eq("document_type", 4).query();
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            TowerDBManager.releaseHelper();
        }
    }
    public List<NewDocumentTemplate> listAllDocumentTemplate() {
        DatabaseHelper helper = TowerDBManager.getHelper();
        try {
            return helper.getDao(NewDocumentTemplate.class).queryBuilder().where().eq("status_flag", StatusFlag.VALID.value()).and().eq("document_type", 4).query();
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            TowerDBManager.releaseHelper();
        }
    }

    public List<PrintConfigure> queryAllPrintConfigure() {
        DatabaseHelper helper = TowerDBManager.getHelper();
        try {
            // No where clause, so rows of every status come back, unlike the template queries.
            return helper.getDao(PrintConfigure.class).queryBuilder().query();
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            TowerDBManager.releaseHelper();
        }
    }
}
