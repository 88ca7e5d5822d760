/*
 * Converts an Object property to a String column by storing its toString, reads the String back
 * unchanged, and keeps null as null both ways, the same as the converter nested in DPBean.
 */
package com.dalranix.second.menred.entity.response.test;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ObjectConvert implements PropertyConverter<Object, String> {
    @Override
    public Object convertToEntityProperty(String databaseValue) {
        if (databaseValue != null) {
            return databaseValue;
        } else {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(Object entityProperty) {
        if (entityProperty != null) {
            return entityProperty.toString();
        }
        return null;
    }
}
