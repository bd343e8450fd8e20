package com.taldabex.contactsandcall;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.taldabex.contactsandcall";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "3.7";
}
