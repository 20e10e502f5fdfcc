/*
 * Feeds SimpleTransFormer both real API calls and hand-built envelopes, and records what reaches
 * the subscriber through Probe. Probe is a DisposableWrapper that keeps every item, the error and
 * whether onFinish ran. The run helper composes the transformer, subscribes a probe and blocks
 * until onFinish, so each assertion reads a settled outcome.
 */
package com.ixviza.novel.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.interfaces.Api;
import com.ixviza.novel.utils.RetrofitUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The envelope rules every request rests on: error statuses reach DisposableWrapper as
 * ResponseError, and a success without data still reaches onNext.
 */
public class SimpleTransFormerTest extends AppTest {

    @Test
    public void errorStatusesReachDisposableWrapper() {
        Api api = RetrofitUtil.getApiClient();
        // 1002: the server's message is shown.
        Probe<?> locked = run(api.getChapterContent(1, 4, "123456"), Object.class);
        // The locked-chapter answer carries a business status, so the stream ends with a
        // ResponseError holding that code, and no item comes before it.
        assertEquals(RespErrorCode.BUSINESS_EXCEPTION, ((ResponseError) locked.error).getCode());
        assertTrue(locked.items.isEmpty());
        assertEquals("Log in and unlock this chapter to read it.", toast());
    }

    @Test
    public void successWithoutDataStillReachesOnNext() {
        SimpleResponse<Object> empty = new SimpleResponse<>();
        empty.status = RespErrorCode.SUCCESSS;

        Probe<Object> object = run(Flowable.just(empty), Object.class);
        assertEquals(1, object.items.size());
        assertNull(object.error);

        // With List as the target class, the missing data becomes a new empty list rather than
        // null, so the single item equals an empty ArrayList.
        Probe<Object> list = run(Flowable.just(empty), List.class);
        assertEquals(new ArrayList<>(), list.items.get(0));

        // No instance can be made (MyBook has no no-arg constructor): it just completes.
        Probe<Object> none = run(Flowable.just(empty), MyBook.class);
        assertTrue(none.items.isEmpty());
        assertNull(none.error);
    }

    /**
     * clazz decides what a success without data turns into. The wait uses the finished flag rather
     * than items, because the case where no instance can be made yields no item at all.
     */
    private static <T> Probe<T> run(Flowable<SimpleResponse<T>> call, Class<?> clazz) {
        Probe<T> probe = call.compose(new SimpleTransFormer<T>(clazz)).subscribeWith(new Probe<T>());
        waitFor(() -> probe.finished);
        return probe;
    }

    private static class Probe<T> extends DisposableWrapper<T> {
        final List<T> items = new ArrayList<>();
        Throwable error;
        boolean finished;

        @Override
        public void onNext(T data) {
            items.add(data);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            super.onError(e);
        }

        @Override
        public void onFinish() {
            finished = true;
            super.onFinish();
        }
    }
}
