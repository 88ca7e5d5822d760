/*
 * Empty marker type with no fields; its class alone is the message.
 */
package com.dalranix.second.menred.event;

public class FinishLoadingDialogEvent {
}
