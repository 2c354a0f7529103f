// Stand-in for the camera account SDK's answer listener.
package com.libhttp.subscribers;

public interface SubscriberListener<T> {
    void onStart();

    void onNext(T t);

    void onError(String errorCode, Throwable throwable);
}
