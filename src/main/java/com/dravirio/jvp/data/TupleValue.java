/*
 * A group of Values addressed by position starting from 1, whose slots can be replaced in place
 * through set. Tuples rank above booleans, integers and strings and below sequences and sets, and
 * between themselves they compare elementwise.
 */
package com.dravirio.jvp.data;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.ccs.CcsPrinter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TupleValue implements Value {
	private List elements;

	public TupleValue(List elements) {
		this.elements = elements;
	}

	public TupleValue(TupleValue v) {
		elements = new ArrayList(v.elements);
	}

	public final Value get(int n) {
		// Positions run from 1 to the length: get(1) reads index 0, while 0 or the length plus one
		// throws IllegalStateException.
		if (n <= 0 || n > elements.size()) {
			throw new IllegalStateException
			("attempt to access element '" +
					n + "' of a tuple of length '" +
					elements.size() + "'");
		} else {
			return (Value)elements.get(n - 1);
		}
	}
	
	public final void set(int n, Value v) {
		if (n <= 0 || n > elements.size()) {
			throw new IllegalStateException
			("attempt to set element '" +
					n + "' of a tuple of length '" +
					elements.size() + "'");
		} else {
			// Changes this tuple directly, and also changes the caller's list when the tuple was
			// built from that list without copying.
			elements.set(n - 1, v);
		}
	}

	public final List getElements() {
		return elements;
	}

	// from Comparable
	private int compareValue(Value v) {
		if (v instanceof AbstractValue) {
			return 1;
		} else if (v instanceof TupleValue) {
			return ListComparisons.compareLists(elements, ((TupleValue)v).elements);
		} else {
			return -1;
		}
	}

	public final Iterator iterator() { return null; }
	public final boolean isSet() { return false; }
	public final boolean isTrue() { return false; }

	public final void accept(CcsPrinter printer) {
		printer.visitTuple(this);
	}

	// from Object
	public final boolean equals(Object o) {
		return o instanceof TupleValue && elements.equals(((TupleValue)o).elements);
	}

	// from Object
	public final int hashCode() {
		return elements.hashCode();
	}

	// from Object
	public final String toString() {
		// Uses double angle brackets, so tuples print differently from sequences, which use square
		// brackets.
		return ListJoiner.join(elements, "<<", ",", ">>");
	}

	// from Comparable
	public final int compareTo(Object o) {
		return this.compareValue((Value)o);
	}

}
