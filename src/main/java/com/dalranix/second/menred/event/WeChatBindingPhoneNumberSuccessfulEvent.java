/*
 * Empty class with no state; only its type carries meaning.
 */
package com.dalranix.second.menred.event;

public class WeChatBindingPhoneNumberSuccessfulEvent {
}
