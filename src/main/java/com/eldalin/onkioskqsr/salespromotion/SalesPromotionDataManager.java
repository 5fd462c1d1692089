/*
 * Runs promotion calculations one at a time on a single worker thread and keeps only the newest
 * waiting request. getInstance lazily creates the shared manager. calculateSalesPromotion drops
 * queued tasks before submitting a new SalesPromotionWorkTask. shutdownPoolExecutor stops the pool
 * and clears the instance, so the next getInstance builds a fresh manager with a new pool.
 */
package com.eldalin.onkioskqsr.salespromotion;

import com.jalsatra.calm.salespromotion.sdk.callbacks.CSPUpdateDishCallback;
import com.eldalin.onkioskqsr.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 营销活动
 */

public class SalesPromotionDataManager {
    private static final String TAG = SalesPromotionDataManager.class.getSimpleName();

    /**
     * 核心线程数
     */
    private static final int MAX_THEAD_COUNT = 1;
    /**
     * 线程池
     */
    private ThreadPoolExecutor poolExecutor= new ThreadPoolExecutor(MAX_THEAD_COUNT, MAX_THEAD_COUNT,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    private static SalesPromotionDataManager manager;

    private SalesPromotionDataManager() {}

    public static synchronized SalesPromotionDataManager getInstance(){
        if(manager==null){
            manager = new SalesPromotionDataManager();
        }
        return manager;
    }

    /**
     * 计算优惠
     * @param callback 回调
     */
    public void calculateSalesPromotion(CSPUpdateDishCallback callback){
        ArrayList<Runnable> list=new ArrayList<>();
        //清空队列
        poolExecutor.getQueue().drainTo(list);
        poolExecutor.execute(new SalesPromotionWorkTask(callback));
    }

    /**
     * 关闭线程池子
     */
    public void shutdownPoolExecutor(){
        if(poolExecutor!=null&&!poolExecutor.isShutdown()){
            poolExecutor.shutdown();
            manager=null;
            LogUtil.d(TAG,"计算促销的线程池已关闭");
        }
    }

}
