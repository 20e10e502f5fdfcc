/*
 * Callback with one no-argument reward method and no return value.
 */
package com.ixviza.novel.interfaces;

public interface AdsUnlockChapter {
    void reward();
}
