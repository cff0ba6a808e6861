package com.privovio.chipk;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.privovio.chipk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cmoneyGoogle";
    public static final int VERSION_CODE = 270;
    public static final String VERSION_NAME = "9.68.1";
    public static final String BUILD_TIMESTAMP = "2021.04.12.16.11";
    public static final String FLAVOR_service = "google";
    public static final String FLAVOR_company = "cmoney";
    // Read by di/ModuleKt.kt for the stock-tick clients' timeouts; not in the checked-in copy.
    public static final int LongPollingStockTickTimeoutMilliseconds = 10000;
    public static final int WebSocketStockTick2TimeoutMilliseconds = 10000;
}
