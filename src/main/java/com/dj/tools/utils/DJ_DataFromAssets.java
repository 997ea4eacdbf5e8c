package com.dj.tools.utils;

/** Data a channel may read from its assets; this channel reads none. */
public class DJ_DataFromAssets {
}
