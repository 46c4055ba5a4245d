package com.drataza.pad;

/**
 * Written by hand: no Android Gradle plugin runs here to generate it. SERVER_URL and MQTT_* are the one setting
 * that points the app at its server and broker (the stand-in server and mosquitto on this machine).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.drataza.pad";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 2000000;
    public static final String VERSION_NAME = "2.0.0";
    public static final String SERVER_URL = "http://127.0.0.1:8088/prod-api2/";
    public static final String MQTT_HOST = "127.0.0.1";
    public static final int MQTT_PORT = 1883;
    public static final boolean MQTT_TLS = false;
}
