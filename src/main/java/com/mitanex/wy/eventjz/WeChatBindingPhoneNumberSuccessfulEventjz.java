/*
 * Declares an empty class, so instances carry no data beyond their type.
 */
package com.mitanex.wy.eventjz;

public class WeChatBindingPhoneNumberSuccessfulEventjz {
}
