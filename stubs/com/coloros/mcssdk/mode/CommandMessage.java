/*
 * Plain stand-in for the OPPO push SDK (com.coloros.mcssdk), a push service not rebuilt here.
 * A command message.
 */
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
