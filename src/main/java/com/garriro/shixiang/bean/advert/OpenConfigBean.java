package com.garriro.shixiang.bean.advert;

import java.util.List;

/**
 * The splash slot's ad sources and the index of the one to use.
 */
public class OpenConfigBean {

    private List<AdvertConfigBean> open;
    private int indexOpen;

    public void setOpen(List<AdvertConfigBean> open) {
        this.open = open;
    }

    public void setIndexOpen(int indexOpen) {
        this.indexOpen = indexOpen;
    }

    /**
     * The source at indexOpen; an index outside the list (-1 = none stored) gives the first.
     */
    public AdvertConfigBean getOpenConfig() {
        if (indexOpen >= 0 && indexOpen < open.size()) {
            return open.get(indexOpen);
        }
        return open.get(0);
    }
}
