/*
 * Single-method callback reporting a ProjectListResponse.Device together with a Parameter paired
 * with it.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface SelectParameterListener {
    void onParameterSelect(ProjectListResponse.Device device, Parameter parameter);
}
