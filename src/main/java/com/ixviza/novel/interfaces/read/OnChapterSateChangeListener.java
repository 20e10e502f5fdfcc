/*
 * Callback contract for reporting the current chapter's title and the reading progress as a float.
 */
package com.ixviza.novel.interfaces.read;

public interface OnChapterSateChangeListener {
    void onChapterTitle(String title);//章节标题

    void onCurrentPercent(float currentPercent);//阅读进度
}
