/*
 * Holds one int named visitor, set at construction and replaceable through its setter.
 */
package com.dalranix.second.menred.entity.request;

public class VisitorLogin {

    int visitor;

    public VisitorLogin(int visitor) {
        this.visitor = visitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }
}
