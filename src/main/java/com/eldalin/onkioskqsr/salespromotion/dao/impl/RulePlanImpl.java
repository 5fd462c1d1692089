/*
 * Fetches plan rows whose plan_state is 2, newest server_create_time first, and sends them to the
 * promotion SDK as CSPLoytMrulePlan objects. refresh runs query, the flattening and the per-row
 * copy on the RxJava io scheduler. It then calls CSPSalesPromotion.updateLoytMrulePlans with the
 * collected list on the Android main thread. Each stage writes its thread name to the debug log,
 * so the scheduler switch can be seen there.
 */
package com.eldalin.onkioskqsr.salespromotion.dao.impl;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePlan;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.salespromotion.dao.BasicRule;
import com.eldalin.onkioskqsr.util.Beans;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RulePlanImpl extends BasicRule<LoytMrulePlan> {
    /**
     * Log tag used by every debug and error message in refresh.
     */
    private static final String TAG = RulePlanImpl.class.getSimpleName();

    public RulePlanImpl() {
        super(LoytMrulePlan.class);
    }

    @Override
    public void refresh() {
        // Only synchronous failures while subscribing land here. Query and copy failures reach the
        // Log.e consumer.
        try {
            Observable.create(new ObservableOnSubscribe<List<LoytMrulePlan>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LoytMrulePlan>> e) throws Exception {
                    // Because of subscribeOn(Schedulers.io()), this, flatMap and both collect
                    // callbacks log an io thread name.
                    Log.d(TAG, "create------->" + Thread.currentThread().getName());
                    // A thrown query exception becomes onError. A single list is emitted, then
                    // completion.
                    e.onNext(query());
                    e.onComplete();
                }

            }).flatMap(new Function<List<LoytMrulePlan>, ObservableSource<LoytMrulePlan>>() {
                @Override
                public ObservableSource<LoytMrulePlan> apply(List<LoytMrulePlan> loytMrulePlans) throws Exception {
                    Log.d(TAG, "flatMap------->" + Thread.currentThread().getName());
                    // fromIterable keeps the descending server_create_time order from query, so
                    // the collected list keeps it too.
                    return Observable.fromIterable(loytMrulePlans);
                }
            }).collect(new Callable<List<CSPLoytMrulePlan>>() {
                @Override
                public List<CSPLoytMrulePlan> call() throws Exception {
                    // Called once per subscription to start an empty result list. With zero
                    // matching plans that empty list still reaches the SDK.
                    Log.d(TAG, "collect(call)------->" + Thread.currentThread().getName());
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<CSPLoytMrulePlan>, LoytMrulePlan>() {
                @Override
                public void accept(List<CSPLoytMrulePlan> list, LoytMrulePlan loytMrulePlan) throws Exception {
                    // Logged once per plan row, so a large result produces one debug line for each
                    // row.
                    Log.d(TAG, "collect(accept)------->" + Thread.currentThread().getName());
                    CSPLoytMrulePlan csp = new CSPLoytMrulePlan();
                    Beans.copyProperties(loytMrulePlan, csp);
                    list.add(csp);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CSPLoytMrulePlan>>() {
                @Override
                public void accept(List<CSPLoytMrulePlan> cspLoytMrulePlans) throws Exception {
                    // This line should report the main thread, since
                    // observeOn(AndroidSchedulers.mainThread()) moves only this final delivery.
                    Log.d(TAG, "subscribe(accept)------->" + Thread.currentThread().getName());
                    CSPSalesPromotion.getInstance().updateLoytMrulePlans(cspLoytMrulePlans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Logs the failure with its stack trace. The SDK is not updated on this path.
                    Log.e(TAG, "refresh failed", throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LoytMrulePlan> query() throws Exception {
        QueryBuilder queryBuilder = TowerDBManager.getHelper().getDao(LoytMrulePlan.class).queryBuilder();
        // Keeps only rows whose plan_state column equals 2.
        queryBuilder.where().eq("plan_state", 2);
        // Passing false sorts descending, so the most recently created plan on the server comes
        // first.
        return queryBuilder.orderBy("server_create_time", false).query();
    }
}
