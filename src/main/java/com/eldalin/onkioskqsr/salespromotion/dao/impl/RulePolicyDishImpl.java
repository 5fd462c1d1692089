/*
 * Reads the policy-dish rows with valid_flag 1 and updates the promotion SDK with
 * CSPLoytMrulePolicyDish copies of them. refresh emits query's list from Observable.create and
 * flattens it to single rows. It copies each row into a new SDK object, collects those into one
 * list, and hands the list to CSPSalesPromotion. The query and copying happen on the io scheduler
 * and the SDK call on the Android main thread, after refresh has already returned.
 */
package com.eldalin.onkioskqsr.salespromotion.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePolicyDish;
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

public class RulePolicyDishImpl extends BasicRule<LoytMrulePolicyDish> {
    /**
     * Passes the entity class to BasicRule.
     */
    public RulePolicyDishImpl() {
        super(LoytMrulePolicyDish.class);
    }

    @Override
    public void refresh() {
        // This catch cannot see query failures, because they occur on the io thread and go to the
        // error consumer.
        try {
            Observable.create(new ObservableOnSubscribe<List<LoytMrulePolicyDish>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LoytMrulePolicyDish>> e) throws Exception {
                    // One onNext with the full list. A thrown exception is turned into an error
                    // signal instead.
                    e.onNext(query());
                    e.onComplete();
                }

            }).flatMap(new Function<List<LoytMrulePolicyDish>, ObservableSource<LoytMrulePolicyDish>>() {
                @Override
                public ObservableSource<LoytMrulePolicyDish> apply(List<LoytMrulePolicyDish> loytMrulePolicyDishes) throws Exception {
                    return Observable.fromIterable(loytMrulePolicyDishes);
                }
            }).collect(new Callable<List<CSPLoytMrulePolicyDish>>() {
                @Override
                public List<CSPLoytMrulePolicyDish> call() throws Exception {
                    // A new accumulator is made for each subscription. An empty result still
                    // produces an empty list for the SDK.
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<CSPLoytMrulePolicyDish>, LoytMrulePolicyDish>() {
                @Override
                public void accept(List<CSPLoytMrulePolicyDish> list, LoytMrulePolicyDish loytMrulePolicyDish) throws Exception {
                    // A new SDK object per row, filled by Beans.copyProperties from the entity, so
                    // the SDK list does not share the entity instances.
                    CSPLoytMrulePolicyDish csp = new CSPLoytMrulePolicyDish();
                    Beans.copyProperties(loytMrulePolicyDish, csp);
                    list.add(csp);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CSPLoytMrulePolicyDish>>() {
                @Override
                public void accept(List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishs) throws Exception {
                    // Delivered on the main thread only after all rows are collected. The SDK
                    // receives the whole set in one call.
                    CSPSalesPromotion.getInstance().updateLoytMrulePolicyDishes(cspLoytMrulePolicyDishs);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the stack trace is printed and the SDK keeps whatever it held
                    // before.
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LoytMrulePolicyDish> query() throws Exception {
        QueryBuilder queryBuilder = TowerDBManager.getHelper().getDao(LoytMrulePolicyDish.class).queryBuilder();
        // Only rows whose valid_flag equals 1 are read, with no ordering.
        queryBuilder.where().eq("valid_flag", 1);
        return queryBuilder.query();
    }
}
