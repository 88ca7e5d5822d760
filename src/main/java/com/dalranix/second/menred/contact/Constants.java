package com.dalranix.second.menred.contact;

/**
 * App-wide settings and intent keys. Every host here is a setting that points at this machine
 * (127.0.0.1); a run or a test may change the static values before the first connection.
 */
public class Constants {

    /** The program's own package; some screens show extra entries only under this package. */
    public static final String MainPakcageName = "com.dalranix.second.menred";

    /** Base URL of the cloud API that MyApplication builds Retrofit against. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /** RabbitMQ broker. MQ_HOST2 serves accounts whose country is Singapore. */
    public static String MQ_HOST = "127.0.0.1";
    public static String MQ_HOST2 = "127.0.0.1";
    public static int MQ_PORT = 5672;
    public static String MQ_USERNAME = "guest";
    public static String MQ_PASSWORD = "guest";

    /** TCP relay that carries messages to gateways of projects whose mqtt flag is not 1. */
    public static String TCP_HOST = "127.0.0.1";
    public static int TCP_PORT = 5555;
    /** Where the gateway search is sent (the LAN's broadcast address on a phone); the gateway answers from it. */
    public static String UDP_SEARCH_HOST = "127.0.0.1";
    public static int UDP_SEARCH_PORT = 9527;

    /** Web pages shown in the agreement screens, on the cloud: MyApplication.setBaseUrl moves them with BASE_URL. */
    public static String PrivacyAgreementURL = "http://127.0.0.1:8080/privacy.html";
    public static String UserServiceAgreementURL = "http://127.0.0.1:8080/service.html";

    /** WeChat's address that answers a sign-in code with the account's access token and ids; runs point it here too. */
    public static String WeChatAccessTokenURL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /** Intent extra keys. */
    public static final String countryName = "countryName";
    public static final String countryCode = "countryCode";
    public static final String DataPointBean = "DataPointBean";
    public static final String DeviceID = "DeviceID";
    public static final String Get4gInfoResponse = "Get4gInfoResponse";
    public static final String scanResult = "scanResult";
}
