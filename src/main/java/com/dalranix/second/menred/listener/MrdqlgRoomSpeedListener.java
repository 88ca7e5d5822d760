/*
 * Reports a chosen speed as a Parameter value.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.Parameter;

public interface MrdqlgRoomSpeedListener {
    void onClickSpeed(Parameter mrdqlgParameter);

}
