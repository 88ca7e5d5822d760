/*
 * Keeps the app's persistent settings in one private SharedPreferences file. These include the
 * session token and the time it was saved, account and gateway ids, login details, the chosen
 * country, dealer splash data, debug and MQTT switches, gateway and scene versions, push
 * registration ids, WeChat sign-in results, privacy consent and a cached category list. Every
 * accessor opens the file through sp(context), and every write is committed with apply(). Getters
 * fall back to an empty string, 0 or false when a key is absent; only the category list falls back
 * to null.
 */
package com.dalranix.second.menred.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Everything the app keeps between runs, in one preferences file.
 */
public class SPUtils {

    /**
     * Changing this name points every accessor at a new, empty file, so all values would read as
     * their defaults.
     */
    private static final String FILE_NAME = "mibee_config";

    /**
     * These key strings are what is written to disk, so renaming one leaves its saved value
     * unreachable.
     */
    private static final String TOKEN = "token";
    /**
     * This key holds a long, so reading it as a string or int would throw ClassCastException.
     */
    private static final String SAVE_TOKEN_TIME = "save_token_time";
    private static final String PROJECT_ID = "project_id";
    private static final String MY_GUID = "my_guid";
    private static final String HOST_GUID = "host_guid";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String ACCOUNT_INNER_ID = "account_inner_id";
    private static final String SELECT_COUNTRY_CODE = "select_country_code";
    private static final String SELECT_COUNTRY_NAME = "select_country_name";
    private static final String DEALER_ID = "dealer_id";
    private static final String DEALER_IMG_NAME = "dealer_img_name";
    private static final String DEALER_PIC_TIME = "dealer_pic_time";
    private static final String LOGIN_CODE_TIME = "login_receive_verification_code_time";
    /**
     * DEBUGGER, MQTT and SCENE_VERSION hold ints and must be read with getInt.
     */
    private static final String DEBUGGER = "debugger";
    private static final String MQTT = "mqtt";
    private static final String HOST_SOFT_VERSION = "host_soft_version";
    private static final String HOST_HW_VERSION = "host_hw_version";
    private static final String HOST_SYS_VERSION = "host_sys_version";
    private static final String SCENE_VERSION = "scene_version";
    private static final String JPUSH_DEVICE_ID = "jpush_device_id";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String HUAWEI_PUSH_TOKEN = "huawei_push_token";
    private static final String XIAOMI_PUSH_REGISTER_ID = "xiaomi_push_register_id";
    private static final String OPPO_PUSH_REGISTER_ID = "oppo_push_register_id";
    private static final String VIVO_PUSH_REGISTER_ID = "vivo_push_register_id";
    private static final String WECHAT_UNION_ID = "wechat_union_id";
    private static final String WECHAT_AUTH_RESULT = "wechat_auth_result";
    private static final String AGREE_PRIVACY_AGREEMENT = "agree_privacy_agreement";
    private static final String SHENGBIKE_B_CATEGORY_LIST = "shengbike_b_category_list";

    /**
     * Context returns the same SharedPreferences instance for the same name, so calling this on
     * every access does not reload the file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // value read straight after is already visible. Passing a null value removes the key.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * def is returned only when the key is absent.
     */
    private static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * Setting null removes the token, after which getToken returns an empty string.
     */
    public static void setTOKEN(Context context, String token) {
        putString(context, TOKEN, token);
    }

    public static String getToken(Context context) {
        // QueryDeviceDpStateClient sends this value with its requests, so an empty string there
        // means no token has been stored.
        return getString(context, TOKEN, "");
    }

    public static void setSaveTokenTime(Context context, long time) {
        sp(context).edit().putLong(SAVE_TOKEN_TIME, time).apply();
    }

    public static long getSaveTokenTime(Context context) {
        // 0 when no time has been saved.
        return sp(context).getLong(SAVE_TOKEN_TIME, 0L);
    }

    public static void setProjectId(Context context, String projectId) {
        putString(context, PROJECT_ID, projectId);
    }

    public static String getProjectId(Context context) {
        return getString(context, PROJECT_ID, "");
    }

    public static void setMyGuid(Context context, String guid) {
        putString(context, MY_GUID, guid);
    }

    public static String getMyGuid(Context context) {
        return getString(context, MY_GUID, "");
    }

    public static void setHostGuid(Context context, String guid) {
        putString(context, HOST_GUID, guid);
    }

    public static String getHostGuid(Context context) {
        return getString(context, HOST_GUID, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        return getString(context, USER_NAME, "");
    }

    public static void setPASSWORD(Context context, String password) {
        putString(context, PASSWORD, password);
    }

    public static String getPASSWORD(Context context) {
        return getString(context, PASSWORD, "");
    }

    public static void setAccountInnerId(Context context, String accountInnerId) {
        putString(context, ACCOUNT_INNER_ID, accountInnerId);
    }

    public static String getAccountInnerId(Context context) {
        return getString(context, ACCOUNT_INNER_ID, "");
    }

    /** The country picked on a sign-in or SMS screen; empty until one is picked. */
    public static void setSelectCountryCode(Context context, String code) {
        putString(context, SELECT_COUNTRY_CODE, code);
    }

    public static String getSelectCountryCode(Context context) {
        return getString(context, SELECT_COUNTRY_CODE, "");
    }

    public static void setSelectCountryName(Context context, String name) {
        putString(context, SELECT_COUNTRY_NAME, name);
    }

    public static String getSelectCountryName(Context context) {
        return getString(context, SELECT_COUNTRY_NAME, "");
    }

    /**
     * The account's country, read from the same value the country picker stores. Callers compare
     * it with "86" directly, so with no country picked it reads as China ("86").
     */
    public static String getCountryCode(Context context) {
        // Example: with no country picked the code is "", so this returns "86"; with "1" picked it
        // returns "1".
        String code = getSelectCountryCode(context);
        return code == null || code.length() == 0 ? "86" : code;
    }

    /** Same value as getSelectCountryName; never null. */
    public static String getCountryName(Context context) {
        // Reads the key directly rather than through getSelectCountryName; both give the same
        // result.
        return getString(context, SELECT_COUNTRY_NAME, "");
    }

    public static void setDealerId(Context context, String dealerId) {
        putString(context, DEALER_ID, dealerId);
    }

    public static String getDealerId(Context context) {
        return getString(context, DEALER_ID, "");
    }

    public static String getDealerImgName(Context context) {
        return getString(context, DEALER_IMG_NAME, "");
    }

    /** Seconds the dealer splash stays up, or null when none is stored. */
    public static Integer getDealerPicTime(Context context) {
        SharedPreferences sp = sp(context);
        // contains() is checked first because getInt cannot signal absence, so the fallback 3 is
        // never returned.
        return sp.contains(DEALER_PIC_TIME) ? sp.getInt(DEALER_PIC_TIME, 3) : null;
    }

    public static void setLoginActivityReceiveVerificationCodeTime(Context context, long time) {
        // Stored as a long under LOGIN_CODE_TIME; the time base is whatever the caller passes.
        sp(context).edit().putLong(LOGIN_CODE_TIME, time).apply();
    }

    public static void setDebugger(Context context, int debugger) {
        sp(context).edit().putInt(DEBUGGER, debugger).apply();
    }

    public static int getDebugger(Context context) {
        // 0 when never set.
        return sp(context).getInt(DEBUGGER, 0);
    }

    public static void setMqtt(Context context, int mqtt) {
        sp(context).edit().putInt(MQTT, mqtt).apply();
    }

    public static int getMqtt(Context context) {
        // 0 when never set.
        return sp(context).getInt(MQTT, 0);
    }

    public static void setHostSoftVersion(Context context, String version) {
        putString(context, HOST_SOFT_VERSION, version);
    }

    public static String getHostSoftVersion(Context context) {
        return getString(context, HOST_SOFT_VERSION, "");
    }

    public static void setHostHwVersion(Context context, String version) {
        putString(context, HOST_HW_VERSION, version);
    }

    public static String getHostHwVersion(Context context) {
        return getString(context, HOST_HW_VERSION, "");
    }

    public static void setHostSysVersion(Context context, String version) {
        putString(context, HOST_SYS_VERSION, version);
    }

    public static int getSceneVersion(Context context) {
        // 0 when no scene version has been saved.
        return sp(context).getInt(SCENE_VERSION, 0);
    }

    public static void setSceneVersion(Context context, int version) {
        sp(context).edit().putInt(SCENE_VERSION, version).apply();
    }

    public static void setJpushDeviceId(Context context, String id) {
        putString(context, JPUSH_DEVICE_ID, id);
    }

    public static String getJpushDeviceId(Context context) {
        return getString(context, JPUSH_DEVICE_ID, "");
    }

    public static void setFcmToken(Context context, String token) {
        putString(context, FCM_TOKEN, token);
    }

    public static String getFcmToken(Context context) {
        return getString(context, FCM_TOKEN, "");
    }

    public static String getHuaWeiPushToken(Context context) {
        return getString(context, HUAWEI_PUSH_TOKEN, "");
    }

    public static String getXiaoMiPushRegisterID(Context context) {
        return getString(context, XIAOMI_PUSH_REGISTER_ID, "");
    }

    public static String getOPPOPushRegisterID(Context context) {
        return getString(context, OPPO_PUSH_REGISTER_ID, "");
    }

    public static void setVIVOPushRegisterID(Context context, String id) {
        putString(context, VIVO_PUSH_REGISTER_ID, id);
    }

    public static String getVIVOPushRegisterID(Context context) {
        return getString(context, VIVO_PUSH_REGISTER_ID, "");
    }

    public static void setWeChatUnionId(Context context, String unionId) {
        putString(context, WECHAT_UNION_ID, unionId);
    }

    public static void setWeChatAuthResult(Context context, String result) {
        putString(context, WECHAT_AUTH_RESULT, result);
    }

    public static String getWeChatAuthResult(Context context) {
        return getString(context, WECHAT_AUTH_RESULT, "");
    }

    public static void setAgreePrivacyAgreement(Context context, boolean agree) {
        // Stored as a boolean, so this key must be read with getBoolean.
        sp(context).edit().putBoolean(AGREE_PRIVACY_AGREEMENT, agree).apply();
    }

    public static boolean getAgreePrivacyAgreement(Context context) {
        // false until a choice is saved, so a fresh install reads as not agreed.
        return sp(context).getBoolean(AGREE_PRIVACY_AGREEMENT, false);
    }

    public static void setShengBiKeBCategoryList(Context context, String json) {
        putString(context, SHENGBIKE_B_CATEGORY_LIST, json);
    }

    public static String getShengBiKeBCategoryList(Context context) {
        // The only string getter with a null default, so a missing cached list can be told apart
        // from a saved empty string.
        return getString(context, SHENGBIKE_B_CATEGORY_LIST, null);
    }
}
