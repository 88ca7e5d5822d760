package com.mitanex.wy.eventjz;

/**
 * Has no fields, so receivers can only react to its type.
 */
public class LoginHostOKEventjz {

}
