package com.ixviza.novel.datas.model;

/**
 * One chapter's text from book/getContent: content is encrypted, encryption and sign validate it.
 */
public class ChapterData {
    public String title;
    public String content;
    public String encryption;
    public String sign;

    public ChapterData() {
    }

    public ChapterData(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
