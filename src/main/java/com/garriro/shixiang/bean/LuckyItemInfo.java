package com.garriro.shixiang.bean;

/**
 * One prize of the home lucky wheel.
 */
public class LuckyItemInfo {

    private int id;
    private String title;
    private int point;
}
