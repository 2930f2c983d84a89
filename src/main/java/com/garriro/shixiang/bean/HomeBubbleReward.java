/*
 * Both amounts are kept as the strings sent, not as numbers; the setters let code build or change
 * a reward outside parsing.
 */
package com.garriro.shixiang.bean;

/**
 * A reward: coin (money, e.g. "0.05") and point.
 */
public class HomeBubbleReward {

    private String coin;
    private String point;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
