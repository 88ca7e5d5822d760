/*
 * Holds shared string constants; every one is final except YsDeviceSn, which any code can
 * reassign.
 */
package com.dalranix.second.menred.util;

public class Contact {
    public final static String SMS_ACCOUNT_ID="YOUR_SMS_ACCOUNT_ID";
    public final static String REGISTER_ACCOUNT="register_account";
    public final static String REGISTER_ACTIVITY_TYPE="register_activity_type";

    public final static String RESET_ACCOUNT="reset_account";
    public static String YsDeviceSn="YsDeviceSn";

}
