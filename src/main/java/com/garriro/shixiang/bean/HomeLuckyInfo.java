package com.garriro.shixiang.bean;

import java.util.List;

/**
 * The home lucky wheel's prizes.
 */
public class HomeLuckyInfo {

    private List<LuckyItemInfo> list;
}
