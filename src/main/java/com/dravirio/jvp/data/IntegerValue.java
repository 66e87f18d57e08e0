/*
 * Wraps an int as a Value whose arithmetic methods return new instances. In the ordering, integers
 * sit above booleans and below every other kind.
 */
package com.dravirio.jvp.data;

import com.dravirio.jvp.ccs.CcsPrinter;

public final class IntegerValue extends AbstractValue {
	private Integer value;
	
	public IntegerValue(int n) {
		value = new Integer(n);
	}
	
	public final int getValue() {
		return value.intValue();
	}

	public final IntegerValue add(IntegerValue n) {
		// Plain int arithmetic: results wrap on overflow, and remainder and divideRoundUp throw
		// ArithmeticException when n is zero.
		return new IntegerValue(value.intValue() + n.getValue());
	}

	public final IntegerValue subtract(IntegerValue n) {
		return new IntegerValue(value.intValue() - n.getValue());
	}

	public final IntegerValue remainder(IntegerValue n) {
		return new IntegerValue(value.intValue() % n.getValue());
	}

	public final IntegerValue divideRoundUp(IntegerValue n) {
	    int x = value.intValue();
	    int y = n.getValue();
	    int div = x / y;
	    // Adds one when the division leaves a remainder: 7 by 2 gives 3 plus 1, so 4, while 6 by 2
	    // gives exactly 3.
	    if ((x % y) == 0) {
	        return new IntegerValue(div);
	    } else {
	        return new IntegerValue(div + 1);
	    }
	}

	// from Comparable
	private int compareValue(Value v) {
		if (v == null) {
			throw new NullPointerException();
		} else if (v instanceof BooleanValue) {
			// integers rank above booleans and below every other kind
			return 1;
		} else if (!(v instanceof IntegerValue)) {
			return -1;
		} else {
			// Two integers compare numerically through Integer.compareTo, so 3 against 5 gives a
			// negative result.
			return value.compareTo(((IntegerValue)v).value);
		}
	}
	
	// from Object
	public final boolean equals(Object o) {
		if (o != null && o instanceof IntegerValue) {
			return value.equals(((IntegerValue)o).value);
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
		printer.visitIntegerValue(this);
	}
	
	// from Object
	public final String toString() {
	    return value.toString();
	}

	// from Comparable
	public final int compareTo(Object o) {
		return this.compareValue((Value)o);
	}

}
