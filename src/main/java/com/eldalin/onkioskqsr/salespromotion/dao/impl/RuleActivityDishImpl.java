/*
 * Loads the activity-dish rows whose valid_flag is 1, converts each one into the promotion SDK's
 * CSPLoytMruleActivityDish type and hands the full list to the CSPSalesPromotion singleton.
 * refresh wraps query in an Observable that emits one list, splits it into rows, converts each
 * row, and gathers the results into a new list. The database work and the conversion run on the
 * RxJava io scheduler, and the SDK update runs on the Android main thread.
 */
package com.eldalin.onkioskqsr.salespromotion.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.eldalin.onkioskqsr.common.entity.LoytMruleActivityDish;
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

public class RuleActivityDishImpl extends BasicRule<LoytMruleActivityDish> {

    /**
     * Passes the entity class to BasicRule; query below uses the same class to get its DAO.
     */
    public RuleActivityDishImpl() {
        super(LoytMruleActivityDish.class);
    }

    @Override
    public void refresh() {
        // The catch only sees exceptions raised while the chain is built and subscribed. A failing
        // query runs later on the io thread and reaches the error consumer instead.
        try {
            Observable.create(new ObservableOnSubscribe<List<LoytMruleActivityDish>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LoytMruleActivityDish>> e) throws Exception {
                    // The result goes out as a single item, then completion. If query throws, the
                    // stream ends in onError and nothing is emitted.
                    e.onNext(query());
                    e.onComplete();
                }

            }).flatMap(new Function<List<LoytMruleActivityDish>, ObservableSource<LoytMruleActivityDish>>() {
                @Override
                public ObservableSource<LoytMruleActivityDish> apply(List<LoytMruleActivityDish> loytMrulePlans) throws Exception {
                    return Observable.fromIterable(loytMrulePlans);
                }
            }).collect(new Callable<List<CSPLoytMruleActivityDish>>() {
                @Override
                public List<CSPLoytMruleActivityDish> call() throws Exception {
                    // A new list is made for each subscription. If query returns no rows, this
                    // empty list is still emitted and passed to the SDK.
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<CSPLoytMruleActivityDish>, LoytMruleActivityDish>() {
                @Override
                public void accept(List<CSPLoytMruleActivityDish> list, LoytMruleActivityDish loytMrulePlan) throws Exception {
                    CSPLoytMruleActivityDish csp = new CSPLoytMruleActivityDish();
                    Beans.copyProperties(loytMrulePlan, csp);
                    list.add(csp);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CSPLoytMruleActivityDish>>() {
                @Override
                public void accept(List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes) throws Exception {
                    // Runs on the main thread because of observeOn, once every row has been
                    // converted.
                    CSPSalesPromotion.getInstance().updateLoytMruleActivityDishes(cspLoytMruleActivityDishes);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LoytMruleActivityDish> query() throws Exception {
        QueryBuilder queryBuilder = TowerDBManager.getHelper().getDao(LoytMruleActivityDish.class).queryBuilder();
        // ORMLite filter: only rows whose valid_flag column equals 1 are returned, in no stated
        // order.
        queryBuilder.where().eq("valid_flag", 1);
        return queryBuilder.query();
    }
}
