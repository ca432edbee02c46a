/*
 * Subscribes a request so its work runs on Schedulers.io and the subscriber's callbacks run on the
 * Android main thread, returning the Subscription so the caller can unsubscribe.
 */
package com.jalrezo.sdklibrary.NetWork;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 网络请求在 IO 线程执行，结果回到主线程交给 subscriber
 */
public class Rxloader {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting to the main looper queues each callback behind the main thread's current
            // work.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static <T> Subscription asyncNetworkSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(subscriber);
    }
}
