package com.pellalix.news;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
