/*
 * Callback that receives a float percent; no range is enforced here.
 */
package com.ixviza.novel.interfaces;

public interface ChapterInfoStateChangedInterface {
    void setCurrentPercent(float percent);
}
