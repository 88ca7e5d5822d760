/*
 * Plain stand-in for the OPPO push SDK (com.coloros.mcssdk), a push service not rebuilt here.
 * A message with text content.
 */
package com.coloros.mcssdk.mode;

public class AppMessage {
    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
