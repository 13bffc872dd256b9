package com.cynetor.jiazhuangquan.newsdetail;

/**
 * One news article, as the Flutter side sends it in JSON.
 */
public class NewsBean {
    private String title;
    private String authorName;
    private int readNum;
    private String showImgs;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getShowImgs() {
        return showImgs;
    }

    public String getContent() {
        return content;
    }
}
