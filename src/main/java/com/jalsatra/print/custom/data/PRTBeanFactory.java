/*
 * Template for building a receipt bean of type T from PRTOriginData. convert calls preInit, and
 * only if it returns true runs onConvert, which calls init, title, header, body and footer in that
 * order and returns the bean those hooks filled. end runs after that in every case.
 */
package com.jalsatra.print.custom.data;

import com.jalsatra.print.util.PRTUtil;

/**
 * 小票构造工厂
 */

public abstract class PRTBeanFactory<T> implements TicketModuleInterface{
    protected PRTOriginData mPRTOriginData;    // 小票生成的必要条件

    protected T bean = null;   // 要组装的新对象

    public PRTBeanFactory(PRTOriginData prtOriginData){
        mPRTOriginData = prtOriginData;
    }

    public String getString(int resId) {
        return PRTUtil.getString(resId);
    }

    public void init(){};

    public T onConvert(){
        init();
        title();
        header();
        body();
        footer();
        return bean;
    };

    public void end(){};

    public boolean preInit(){return true;};

    public T convert(){
        // When preInit returns false, the sections are skipped and bean is returned as it already
        // was.
        if(preInit()){
            bean = onConvert();
        }
        end();
        return bean;
    };
}
