package com.garriro.shixiang.bean.advert;

import java.util.List;

/**
 * The draw (feed) slot's ad sources and the index of the one to use.
 */
public class DrawConfigBean {

    private List<AdvertConfigBean> drawing;
    private int indexDraw;

    public List<AdvertConfigBean> getDrawing() {
        return drawing;
    }

    public void setDrawing(List<AdvertConfigBean> drawing) {
        this.drawing = drawing;
    }

    public int getIndexDraw() {
        return indexDraw;
    }

    public void setIndexDraw(int indexDraw) {
        this.indexDraw = indexDraw;
    }
}
