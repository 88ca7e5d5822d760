/*
 * Holds shared string constants used as keys and identifiers elsewhere in the app.
 */
package com.mitanex.wy.utiljz;

public class Contact {

    /**
     * Not final, so this value can be reassigned at runtime.
     */
    public static String YsDeviceSn= "YsDeviceSn";

    public static final String REGISTER_ACCOUNT = "register_account";
    public static final String RESET_ACCOUNT = "reset_account";
    public static final String REGISTER_ACTIVITY_TYPE = "register_activity_type";

    /**
     * 短信服务的 Account ID
     */
    public static final String SMS_ACCOUNT_ID = "YOUR_SMS_ACCOUNT_ID";
}
