/*
 * Plain stand-in for the JPush push SDK (cn.jpush), a push service not rebuilt here.
 * A custom message as pushed.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
}
