package com.seldevik.gov.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
