package com.renlanix.makeinindia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
