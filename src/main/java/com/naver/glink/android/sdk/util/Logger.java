/*
 * Each getLogger call makes a new Logger that writes every message to Android's debug log under
 * its tag.
 */
package com.naver.glink.android.sdk.util;

import android.util.Log;

/**
 * A debug log under one tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }
}
