/*
 * Pairs the int dimTypeDpValue with a Parameter; the constructor sets both together, and either
 * can be replaced later through its setter.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.Parameter;

public class DimTypeParameter {
    int dimTypeDpValue;
    Parameter parameter;

    public DimTypeParameter(int dimTypeDpValue, Parameter parameter) {
        this.dimTypeDpValue = dimTypeDpValue;
        this.parameter = parameter;
    }

    public int getDimTypeDpValue() {
        return dimTypeDpValue;
    }

    public void setDimTypeDpValue(int dimTypeDpValue) {
        this.dimTypeDpValue = dimTypeDpValue;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }
}
