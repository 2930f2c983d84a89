package com.garriro.shixiang.bean.advert;

/**
 * Stored and passed around whole (UserPrefs JSON, ShuaApplication); no member is read.
 */
public class FloatConfig {
}
