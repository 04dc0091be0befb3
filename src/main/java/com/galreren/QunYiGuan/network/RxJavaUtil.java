/*
 * createObserver turns a request's lifecycle into tagged calls on an IBaseView, so the view can
 * tell requests apart: showProgress on start, loadDataSuccess for each item, and hideProgress on
 * completion or error, with loadDataError after it on error. addSubscription subscribes on the io
 * scheduler, delivers on the main thread, and adds the subscriber to the container, so disposing
 * the container cancels the request.
 */
package com.galreren.QunYiGuan.network;

import com.galreren.QunYiGuan.base.IBaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Runs a request off the main thread and reports it to its view on the main thread.
 */
public class RxJavaUtil {
    public static <T> ResourceSubscriber<T> createObserver(final String tag, final IBaseView view) {
        return new ResourceSubscriber<T>() {
            @Override
            protected void onStart() {
                view.showProgress(tag);
                // showProgress runs before super.onStart requests items, so it always comes before
                // any loadDataSuccess.
                super.onStart();
            }

            @Override
            public void onNext(T result) {
                view.loadDataSuccess(result, tag);
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress(tag);
                // hideProgress comes first so the view has cleared its progress before it reacts
                // to the error.
                view.loadDataError(e, tag);
            }

            @Override
            public void onComplete() {
                view.hideProgress(tag);
            }
        };
    }

    public static <T> void addSubscription(Flowable<T> flowable, ResourceSubscriber<T> subscriber, CompositeDisposable container) {
        container.add(flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }
}
