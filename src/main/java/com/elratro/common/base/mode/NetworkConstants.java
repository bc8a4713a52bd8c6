package com.elratro.common.base.mode;

/**
 * The server's addresses. Their host is one setting, the system property elratro.server, which
 * defaults to the backend replacement on this machine.
 */
public class NetworkConstants {
    public static final String SERVER = System.getProperty("elratro.server", "http://127.0.0.1:8900/");
    public static final String API_URL = SERVER + "api/";
    public static final String API_URL_MALL = SERVER + "mall/";
    public static final String API_URL_COMMUNITY = SERVER + "community/";
    public static final String API_URL_LIVE = SERVER + "live/";
    public static final String IMG_SERVE = SERVER + "img/";
}
