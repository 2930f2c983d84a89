package com.garriro.shixiang.bean;

/**
 * Stored and passed around whole (UserPrefs JSON, ShuaApplication); no member is read.
 */
public class SuperDouble {
}
