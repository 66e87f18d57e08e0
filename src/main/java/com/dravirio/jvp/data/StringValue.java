package com.dravirio.jvp.data;

import com.dravirio.jvp.ccs.CcsPrinter;

public final class StringValue extends AbstractValue {
	private String value;

	public StringValue(String s) {
		value = s;
	}

	public final String getValue() {
		return value;
	}

	// from Comparable
	private int compareValue(Value v) {
		if (v == null) {
			throw new NullPointerException();
		} else if (!(v instanceof StringValue)) {
			// strings rank above booleans and integers, below tuples, sequences and sets
			return v instanceof AbstractValue ? 1 : -1;
		} else {
			return value.compareTo(((StringValue)v).value);
		}
	}
	
	// from Object
	public final boolean equals(Object o) {
		if (o != null && o instanceof StringValue) {
			return value.equals(((StringValue)o).value);
		} else {
			return false;
		}
	}

	// from Object
	public final int hashCode() {
		return value.hashCode();
	}

	// Visitor Pattern Acceptor
	public final void accept(CcsPrinter printer) {
		printer.visitStringValue(this);
	}

	// from Object
	public final String toString() {
	    return value;
	}

	// from Comparable
	public final int compareTo(Object o) {
		return this.compareValue((Value)o);
	}

}
