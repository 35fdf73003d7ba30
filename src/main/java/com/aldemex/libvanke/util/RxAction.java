/*
 * Gathers Boolean Observables and zips them into one check that gives false as soon as any source
 * result at an index is false, true otherwise. The caller registers sources, calls build once with
 * a subscriber, then calls notifyAction to subscribe it through the RxManager. clear drops the
 * built state and may hand the manager back to RxManagerPool.
 */
package com.aldemex.libvanke.util;

import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.data.RxManagerPool;
import com.aldemex.libvanke.net.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class RxAction {
    private ArrayList<Observable<Boolean>> reactions;
    private RxManager mRxManager;
    private BaseSubscriber<Boolean> reUseSubscriber;
    private Observable<Boolean> checkObservable;

    public RxAction() {
        this(RxManagerPool.get().obtain());
    }

    public RxAction(RxManager rxManager) {
        this.mRxManager = rxManager;
        reactions = new ArrayList<>();
    }

    public interface Reaction {
        boolean reactObservable();
    }

    /**
     * 注册
     *
     * @param reaction
     * @return
     */
    public RxAction register(final Reaction reaction) {
        // The Reaction is wrapped with Observable.just, so reactObservable is called when the
        // check is subscribed, not when it is registered; a null reaction counts as false.
        reactions.add(Observable.just(reaction)
                .map(new Function<Reaction, Boolean>() {
                    @Override
                    public Boolean apply(Reaction reaction) throws Exception {
                        if (reaction == null) {
                            return false;
                        }
                        return reaction.reactObservable();
                    }
                }));
        return this;
    }

    /**
     * 注册观察者
     *
     * @param observable
     * @return
     */
    public RxAction reigster(Observable<Boolean> observable) {
        reactions.add(observable);
        return this;
    }

    /**
     * 构建
     *
     * @param subscriber
     */
    public void build(BaseSubscriber<Boolean> subscriber) {
        this.reUseSubscriber = subscriber;
        checkObservable = Observable.zip(reactions, new Function<Object[], Boolean>() {
            @Override
            public Boolean apply(Object[] results) {
                // Example: results [true, false, true] return false at index 1; only all-true
                // gives true.
                for (int i = 0; i < results.length; i++) {
                    if (!(Boolean) results[i]) {
                        return false;
                    }
                }
                return true;
            }
        });
    }


    /**
     * 通知事件
     */
    public void notifyAction() {
        // Before build, or after clear, this returns without doing anything. Otherwise each call
        // adds a fresh subscription with the same subscriber, so the reactions are evaluated
        // again.
        if (mRxManager == null || checkObservable == null || reUseSubscriber == null) {
            return;
        }
        mRxManager.addSubscription(checkObservable, reUseSubscriber);
    }

    /**
     * 重置
     */
    public void reset() {
        // Empties the list only; the subscriber and the built check stay in place, whereas clear
        // drops those as well.
        reactions.clear();
    }

    public void clear() {
        reactions.clear();
        reUseSubscriber = null;
        checkObservable = null;
        // The manager goes back to the pool only while isActive reports true.
        if (mRxManager != null && mRxManager.isActive()) {
            RxManagerPool.get().recycle(mRxManager);
        }
    }

}
