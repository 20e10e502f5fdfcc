/*
 * Builds a TabBarView and two read views directly, with no activity. It checks that a text size
 * set before the tabs exist reaches them, and that a chapter which fails to open is reported by
 * the number that was asked for.
 */
package com.ixviza.novel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.ui.view.read.BaseReadViewTest;
import com.ixviza.novel.ui.view.read.BaseReadViewTest2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Views built directly, as their hosts build them. */
public class ViewsTest extends AppTest {

    @Test
    public void aTextSizeSetBeforeTheTabsReachesThem() {
        TabBarView bar = new TabBarView(RuntimeEnvironment.getApplication());
        bar.setTextSize(40);
        bar.setTabDatas(new int[]{R.string.mine}, null);
        List<Float> sizes = new ArrayList<>();
        // onDraw is called directly on the tab. The canvas records the text size of each draw of
        // the tab's title, and two draws at 40 are expected.
        bar.getTab(0).onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals(bar.getContext().getString(R.string.mine))) sizes.add(paint.getTextSize());
            }
        });
        assertEquals(Arrays.asList(40f, 40f), sizes);
    }

    @Test
    public void aChapterAskedForThatCannotOpenIsTheOneReported() {
        // Saved progress says chapter 1; the reader is asked for chapter 5, which is not at hand.
        List<Object> failed = new ArrayList<>();
        // A dynamic proxy implements the listener. It keeps the first argument of each
        // onLoadChapterFailure call and returns null for every other method.
        OnReadStateChangeListener listener = (OnReadStateChangeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OnReadStateChangeListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onLoadChapterFailure")) failed.add(a[0]);
                    return null;
                });
        Application app = RuntimeEnvironment.getApplication();
        // Both read views start with an empty chapter list, so chapter 5 cannot open, and each
        // must report 5 rather than the saved chapter 1.
        new BaseReadViewTest2(app, "9", new ArrayList<>(), null, listener).init(0, true, 5);
        new BaseReadViewTest(app, "9", new ArrayList<>(), null, listener).init(0, true, 5);
        assertEquals(Arrays.asList(5, 5), failed);
    }
}
