package com.eldalin.onkioskqsr.db.ormlite;

import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public interface DatabaseHelper {
    public <D extends Dao<E, ?>, E> D getDao(Class<E> clazz) throws SQLException;

    public <E> E callInTransaction(Callable<E> callable) throws SQLException;

    public void addChanged(Class<?> clazz);

    public boolean isChanged(); // Check if any changes

    public void clearChanged(); // Clear the changes

    public void notifyChanged(); // Notify the changes

    public class Registry {
        private static final List<DataChangeObserver> observerList;
        static {
            observerList = Collections.synchronizedList(new ArrayList<DataChangeObserver>());
        }

        public static void register(DataChangeObserver observer) {
            observerList.add(observer);
        }

        public static void unregister(DataChangeObserver observer) {
            observerList.remove(observer);
        }

        public static void notifyChange(Collection<Uri> updatedUris) {
            final DataChangeObserver[] observers = observerList.toArray(new DataChangeObserver[0]);
            for (DataChangeObserver observer : observers) {
                observer.onChange(updatedUris);
            }
        }
    }

    /**
     * The interface used to observe data changes. When a data changed happened,
     * it will notify those registered listeners.
     */
    public interface DataChangeObserver {
        /**
         * This method will be called when the data changes has been occured.
         * 
         * @param updatedUris
         *            The URIs of the data changed.
         */
        public void onChange(Collection<Uri> updatedUris);
    }
}
