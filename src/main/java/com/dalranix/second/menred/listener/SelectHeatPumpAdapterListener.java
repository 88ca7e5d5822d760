/*
 * Single-method callback that delivers one Parameter to the implementing class.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.Parameter;

public interface SelectHeatPumpAdapterListener {
    void onClick(Parameter parameter);
}
