package com.ixviza.novel.datas;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on the io scheduler, delivers on the main thread and unwraps the envelope:
 * status 0 emits data, any other status fails with ResponseError(status, msg).
 * The class is only used to build a stand-in when data is null, because Rx cannot emit null and
 * callers of data-less endpoints still wait for onNext.
 */
public class SimpleTransFormer<T> implements FlowableTransformer<SimpleResponse<T>, T> {

    private final Class<?> clazz;

    public SimpleTransFormer(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Publisher<T> apply(Flowable<SimpleResponse<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .flatMap(new Function<SimpleResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(SimpleResponse<T> response) {
                        if (response.status != RespErrorCode.SUCCESSS) {
                            return Flowable.error(new ResponseError(response.status, response.msg));
                        }
                        if (response.data != null) {
                            return Flowable.just(response.data);
                        }
                        T empty = emptyData();
                        return empty == null ? Flowable.<T>empty() : Flowable.just(empty);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Object gives a plain Object, List types an empty ArrayList, other classes their no-arg
     * instance; null (the stream just completes) when none can be made.
     */
    @SuppressWarnings("unchecked")
    private T emptyData() {
        if (clazz == Object.class) {
            return (T) new Object();
        }
        if (List.class.isAssignableFrom(clazz)) {
            return (T) new ArrayList<>();
        }
        try {
            return (T) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
