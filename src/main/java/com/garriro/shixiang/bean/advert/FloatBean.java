package com.garriro.shixiang.bean.advert;

/**
 * The floating icon: image, type (4 task wall, 5 game wall, 6 game SDK, else a link), link and
 * page title.
 */
public class FloatBean {

    private String img;
    private int type;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
