/*
 * Callback pair: buySingleChapter to proceed, cancel to back out.
 */
package com.ixviza.novel.interfaces;

public interface AutoBuyChapterInterface {
    void buySingleChapter();
    void cancel();
}
