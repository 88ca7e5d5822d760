package com.dalranix.second.menred.util;

/**
 * Cache handle that ResetGesturesPasswordActivity declares; nothing reads or writes it yet.
 */
public class ACache {
}
