/*
 * Empty marker type; it has no fields, so its class is the signal.
 */
package com.dalranix.second.menred.event;

public class LoginHostOKEvent {

}
