package com.ixviza.novel.ui.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.utils.ScreenUtils;

import java.util.List;

/**
 * Canvas variant of ScrollChapterPageFactoryTest: the same chapters and statuses, drawn as one
 * tall text layout of screen width with 15 dp side margins.
 */
public class ScrollChapterPageFactory extends ScrollChapterPageFactoryTest {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int margin = ScreenUtils.dpToPxInt(15f);
    private StaticLayout layout;

    public ScrollChapterPageFactory(Context context, String bookId, List<Chapter> chapters) {
        super(context, bookId, chapters);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void onDraw(Canvas canvas) {
        if (content == null) return;
        canvas.save();
        canvas.translate(margin, 0);
        layout().draw(canvas);
        canvas.restore();
    }

    /**
     * Height in px of the laid-out chapter; a screen height while no chapter is open.
     */
    public int onReadViewHeight() {
        return content == null ? ScreenUtils.getScreenHeight() : layout().getHeight();
    }

    /**
     * Built again when the chapter or the text size has changed.
     */
    private StaticLayout layout() {
        if (layout == null || layout.getText() != content || paint.getTextSize() != fontSize) {
            paint.setTextSize(fontSize);
            layout = new StaticLayout(content, paint, ScreenUtils.getScreenWidth() - 2 * margin,
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        }
        return layout;
    }
}
