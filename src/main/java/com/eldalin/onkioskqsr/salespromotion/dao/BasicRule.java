/*
 * Base for rule-table DAOs that watch one database table for changes. The constructor derives the
 * table's Uri from the entity class, and registerObserver and unregisterObserver add or remove
 * this object in the DatabaseHelper registry. Each change notice whose Uri set includes that Uri
 * triggers the subclass's refresh.
 */
package com.eldalin.onkioskqsr.salespromotion.dao;

import android.net.Uri;
import android.util.Log;

import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.Collection;
import java.util.List;

public abstract class BasicRule<T extends IdEntityBase> implements DatabaseHelper.DataChangeObserver {

    private final Uri uri;
    private static final String TAG=BasicRule.class.getSimpleName();


    public BasicRule(Class<T> tClass) {
        uri = DBHelper.getUri(tClass);
    }

    public void registerObserver() {
        DatabaseHelper.Registry.register(this);
    }

    public void unregisterObserver() {
        DatabaseHelper.Registry.unregister(this);
    }

    @Override
    public void onChange(Collection<Uri> uris) {
        if (uris.contains(uri)) {
            Log.i(TAG,"uri------>"+uri);
            // A failing refresh is only printed, so the exception does not propagate back to the
            // code delivering the change notice.
            try {
                refresh();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    protected abstract List<T> query() throws Exception;
    public abstract void refresh();
}
