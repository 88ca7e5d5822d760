/*
 * Visitor login body holding one int value, which is set at construction and can be changed
 * through setVisitor.
 */
package com.mitanex.wy.entityjz.request;

public class VisitorLoginjz {
	int visitor;

	public VisitorLoginjz(int visitor) {
		this.visitor = visitor;
	}

	public int getVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}
}
