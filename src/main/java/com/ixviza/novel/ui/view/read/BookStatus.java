package com.ixviza.novel.ui.view.read;

/**
 * Result of opening or turning pages. The reader views give the two load-failure values no
 * callback.
 */
public enum BookStatus {
    /**
     * 没有上一页
     */
    NO_PRE_PAGE,  //没有上一页
    /**
     * 没有下一页
     */
    NO_NEXT_PAGE,   //没有下一页
    /**
     * 上一章内容加载失败
     */
    PRE_CHAPTER_LOAD_FAILURE, //上一章内容加载失败
    /**
     * 下一章内容加载失败
     */
    NEXT_CHAPTER_LOAD_FAILURE, //下一章内容加载失败
    /**
     * 加载成功
     */
    LOAD_SUCCESS,  // 加载成功
    /**
     * 下一章需要购买
     */
    NEXT_CHAPTER_NEED_BUY,
}
