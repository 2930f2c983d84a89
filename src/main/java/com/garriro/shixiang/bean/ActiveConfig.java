package com.garriro.shixiang.bean;

/**
 * State of the super-double reward flow: state -1 = idle; isSupering while its wheel turns.
 */
public class ActiveConfig {

    public static int state = -1;
    public static boolean isSupering;
}
