/*
 * Injectable event bus: post pushes any object to the current subscribers, and filteredObservable
 * narrows the stream to one event class. A PublishSubject replays nothing, so subscribers see only
 * events posted after they subscribe.
 */
package com.obtetra.helios.android.util;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

@Singleton
public class RxEventBus {
    private final PublishSubject<Object> mBusSubject;

    @Inject
    public RxEventBus() {
        mBusSubject = PublishSubject.create();
    }

    public void post(Object object) {
        mBusSubject.onNext(object);
    }

    public Observable<Object> observable() {
        return mBusSubject;
    }

    public <T> Observable<T> filteredObservable(Class<T> eventClass) {
        return mBusSubject.ofType(eventClass);
    }
}
