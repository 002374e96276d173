package com.priledor.HTTP;

/**
 * Values shared by every request: the bearer token and the hosts the app talks to. The hosts are
 * plain static fields so that a run can point them at another server before the first request.
 */
public class Constants {

    /**
     * Bearer token sent in the Authorization header, loaded from the "app_token" preference.
     */
    public static String token;

    /**
     * REST API (PrileDorAPI.getAPIService).
     */
    public static String API_URL = "https://api.service.example";

    /**
     * QMS chat REST API (PrileDorAPI.getQMS).
     */
    public static String QMS_URL = "https://qms.service.example";

    /**
     * QMS engine: the auth and get_channel requests of SocketManager.
     */
    public static String QMS_ENGINE_URL = "http://socket.host.example/qms/engine/";

    /**
     * Chat websocket of SocketManager.
     */
    public static String SOCKET_URL = "ws://socket.host.example/connection/websocket";

    /**
     * LinkedIn sign-in page of SignInActivity (https, and callbacks on the same host).
     */
    public static String LOGIN_URL = "https://api.appserver.example/login/linkedin/";

    /**
     * Media tree: relative picture and banner paths are appended to it.
     */
    public static String MEDIA_URL = "http://api.app-host.example/media/";
}
