/*
 * Shared constants: the API base address, two UUID strings, a broadcast action name, string keys,
 * timing values, and source priority and type codes.
 */
package com.norderia.patrol_location.model;

public class Constants {
    public static final String HOST_API = "https://cloud.example/api/";
    public static final String UUID_1 = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    public static final String UUID_2 = "76616e6b-6520-7365-7276-696365000000";
    public static final String ERROR_MODEL_BROADCAST = "com.norderia.error_listener";
    public static final String TEST_URL ="";
    /**
     * These hold key strings, not values; each constant's text is its own name in lowercase.
     */
    public static final String PROJECT_ID = "project_id";
    public static final String USER_NUM = "user_num";
    public static final String IMEI = "imei";
    public static final String INIT = "init";
    public static final String DESTROY = "destroy";
    public static final int TIMEOUT = 30000;
    public static final int GPS_DURATION = 60000;
    public static final int BLE_DURATION = 5000;
    public static final int PRIORITY_TIME_OUT = 4500;
    /**
     * A larger number means higher priority, so GPS (4) ranks above BLE (3).
     */
    public static final int PRIOPITY_GPS = 4;//优先级GPS最高
    public static final int PRIORITY_BLE = 3;//优先级

    public static final int GPS_TYPE = 1;
    public static final int BLE_TYPE = 2;
}
