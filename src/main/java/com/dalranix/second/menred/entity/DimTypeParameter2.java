/*
 * Same shape as DimTypeParameter but holds a Parameter2; the constructor sets the int value and
 * the Parameter2 together, and the setters replace them.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.Parameter2;

public class DimTypeParameter2 {
    int dimTypeDpValue;
    Parameter2 parameter;

    public DimTypeParameter2(int dimTypeDpValue, Parameter2 parameter) {
        this.dimTypeDpValue = dimTypeDpValue;
        this.parameter = parameter;
    }

    public int getDimTypeDpValue() {
        return dimTypeDpValue;
    }

    public void setDimTypeDpValue(int dimTypeDpValue) {
        this.dimTypeDpValue = dimTypeDpValue;
    }

    public Parameter2 getParameter() {
        return parameter;
    }

    public void setParameter(Parameter2 parameter) {
        this.parameter = parameter;
    }
}
