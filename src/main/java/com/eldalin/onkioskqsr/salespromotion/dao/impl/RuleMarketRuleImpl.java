/*
 * Reads the market-rule rows whose valid_flag is 1 and replaces the promotion SDK's copy with
 * CSPLoytMruleMarketRule objects built from them. refresh builds an RxJava chain in which query
 * runs once on the io scheduler. Its list is flattened into single rows and each row is copied
 * into a new SDK object. The collected list is then passed to CSPSalesPromotion on the Android
 * main thread. refresh returns at once, and the Disposable from subscribe is not kept.
 */
package com.eldalin.onkioskqsr.salespromotion.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.eldalin.onkioskqsr.common.entity.LoytMruleMarketRule;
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

public class RuleMarketRuleImpl extends BasicRule<LoytMruleMarketRule> {
    /**
     * Passes LoytMruleMarketRule.class up to BasicRule.
     */
    public RuleMarketRuleImpl() {
        super(LoytMruleMarketRule.class);
    }


    @Override
    public void refresh() {
        // Errors from query or from the copy step are delivered asynchronously to the error
        // consumer, not to this catch.
        try {
            Observable.create(new ObservableOnSubscribe<List<LoytMruleMarketRule>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LoytMruleMarketRule>> e) throws Exception {
                    // Emits the complete list once. An exception from query is turned into onError
                    // by Observable.create.
                    e.onNext(query());
                    e.onComplete();
                }

            }).flatMap(new Function<List<LoytMruleMarketRule>, ObservableSource<LoytMruleMarketRule>>() {
                @Override
                public ObservableSource<LoytMruleMarketRule> apply(List<LoytMruleMarketRule> loytMruleMarketRules) throws Exception {
                    // Splits the list into one emission per row, so the BiConsumer below sees the
                    // rows one by one in list order.
                    return Observable.fromIterable(loytMruleMarketRules);
                }
            }).collect(new Callable<List<CSPLoytMruleMarketRule>>() {
                @Override
                public List<CSPLoytMruleMarketRule> call() throws Exception {
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<CSPLoytMruleMarketRule>, LoytMruleMarketRule>() {
                @Override
                public void accept(List<CSPLoytMruleMarketRule> list, LoytMruleMarketRule loytMruleMarketRule) throws Exception {
                    CSPLoytMruleMarketRule csp = new CSPLoytMruleMarketRule();
                    // Each row gets its own fresh SDK object, and Beans.copyProperties is called
                    // with the entity and that object.
                    Beans.copyProperties(loytMruleMarketRule, csp);
                    list.add(csp);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CSPLoytMruleMarketRule>>() {
                @Override
                public void accept(List<CSPLoytMruleMarketRule> cspLoytMruleMarketRules) throws Exception {
                    // Runs on the main thread. With no matching rows it receives an empty list.
                    CSPSalesPromotion.getInstance().updateLoytMruleMarketRules(cspLoytMruleMarketRules);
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
    public List<LoytMruleMarketRule> query() throws Exception {
        QueryBuilder queryBuilder = TowerDBManager.getHelper().getDao(LoytMruleMarketRule.class).queryBuilder();
        // Restricts the query to rows with valid_flag equal to 1; no ordering is applied.
        queryBuilder.where().eq("valid_flag", 1);
        return queryBuilder.query();
    }
}
