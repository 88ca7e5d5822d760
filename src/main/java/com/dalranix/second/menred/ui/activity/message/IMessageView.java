/*
 * Declares an empty view interface that has no methods.
 */
package com.dalranix.second.menred.ui.activity.message;

public interface IMessageView {
}
