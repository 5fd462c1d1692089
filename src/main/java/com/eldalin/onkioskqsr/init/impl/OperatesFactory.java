/*
 * Builds data-access objects from an Android Context: each call wraps the context in a fresh
 * ImplContexImpl and returns the implementation matching the requested interface. DinnerDal is the
 * only interface mapped; any other class throws.
 */
package com.eldalin.onkioskqsr.init.impl;

import android.content.Context;

import com.eldalin.onkioskqsr.init.IOperates;
import com.eldalin.onkioskqsr.init.dal.DinnerDal;

/**
 * <p>调用层访问单元数据的工厂类</p>
 *
 */
public class OperatesFactory {
    public static <T extends IOperates> T create(Context context, Class<T> operatesClass) {
        IOperates.ImplContext ic = new ImplContexImpl(context);
        if (DinnerDal.class == operatesClass) {
            // The unchecked cast holds because operatesClass is exactly DinnerDal here.
            return (T) new DinnerDalImpl(ic);
        }
        throw new RuntimeException("Not found operates: " + operatesClass);
    }

    private static class ImplContexImpl implements IOperates.ImplContext {
        private Context context;

        private ImplContexImpl(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
