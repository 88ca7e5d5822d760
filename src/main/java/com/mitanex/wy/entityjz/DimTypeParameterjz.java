/*
 * Pairs an int value with a Parameter object; the constructor supplies both, and the setters can
 * replace either later with no checks.
 */
package com.mitanex.wy.entityjz;

import com.mitanex.wy.jz.Parameter;

public class DimTypeParameterjz {

    int dimTypeDpValue;
    Parameter parameter;

    public DimTypeParameterjz(int dimTypeDpValue, Parameter parameter) {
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
