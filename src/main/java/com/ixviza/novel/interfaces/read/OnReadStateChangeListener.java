/*
 * Callbacks a reader reports to: animation end, chapter and page changes, chapter load failure,
 * center taps, successful flips, reaching the end, and chapters that need buying.
 */
package com.ixviza.novel.interfaces.read;

public interface OnReadStateChangeListener {
    //加载回调
    void onAnimEnd();//动画结束

    void onChapterChanged(int chapter);//章节改变

    void onPageChanged(int chapter, int index);//当章节的页改变

    void onLoadChapterFailure(int chapter);//加载章节失败

    void onCenterClick();  //中间点击回调

    void onFlip();//成功翻页

    void onEnd();

    void onChapterNeedBuy(int currentChapter);
}
