package com.eldalin.onkioskqsr.init.impl;

import android.content.Context;

import com.eldalin.onkioskqsr.init.IOperates;

/**
 * 数据访问实现的基类：持有创建时的上下文。
 */
public abstract class AbstractOpeartesImpl implements IOperates {

    private final IOperates.ImplContext implContext;

    protected AbstractOpeartesImpl(IOperates.ImplContext implContext) {
        this.implContext = implContext;
    }

    public Context getContext() {
        return implContext.getContext();
    }
}
