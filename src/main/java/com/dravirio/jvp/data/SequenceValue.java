/*
 * An ordered list of Values that may repeat. Prepend, concat and removeAt copy the list first and
 * leave this sequence unchanged, while getElements exposes the backing list itself. Sequences rank
 * above booleans, integers, strings and tuples and below other kinds such as sets, and between
 * themselves they compare elementwise.
 */
package com.dravirio.jvp.data;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.ccs.CcsPrinter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceValue implements Value {
	private List elements;

	public SequenceValue(List elements) {
		// Stores the given list without copying it, so later changes to that list show up in this
		// sequence.
		this.elements = elements;
	}

	public SequenceValue(SequenceValue s) {
		elements = new ArrayList(s.elements);
	}
	
	public final int length() {
		return elements.size();
	}
	
	public final Value first() {
		// Throws from List.get when the sequence is empty.
		return (Value)elements.get(0);
	}
	
	public final SequenceValue prepend(Value x) {
		SequenceValue result = new SequenceValue(this);
		result.elements.add(0, x);
		return result;
	}
	
	public final SequenceValue concat(SequenceValue y) {
		SequenceValue result = new SequenceValue(this);
		result.elements.addAll(y.elements);
		return result;
	}
	
	public final SequenceValue removeAt(int n) {
		// Indices here start at zero, unlike TupleValue.get and set, which start at 1.
		if (n >= elements.size() || n < 0) {
			throw new IllegalStateException
			("attempt to remove element '" +
					n + "' of a list of length '" +
					elements.size() + "'");
		} else {
			SequenceValue result = new SequenceValue(this);
			result.elements.remove(n);
			return result;
		}
	}

	public final List getElements() {
		// ValueSet.cartesianPower uses this accessor to append to the list of a freshly copied
		// sequence.
		return elements;
	}

	// from Comparable
	private int compareValue(Value v) {
		if (v instanceof AbstractValue || v instanceof TupleValue) {
			return 1;
		} else if (v instanceof SequenceValue) {
			return ListComparisons.compareLists(elements, ((SequenceValue)v).elements);
		} else {
			return -1;
		}
	}

	public final Iterator iterator() { return null; }
	public final boolean isSet() { return false; }

	public final boolean isTrue() { return false; }

	public final void accept(CcsPrinter printer) {
		printer.visitList(this);
	}

	// from Object
	public final boolean equals(Object o) {
		return o instanceof SequenceValue && elements.equals(((SequenceValue)o).elements);
	}

	// from Object
	public final int hashCode() {
		return elements.hashCode();
	}

	// from Object
	public final String toString() {
		return ListJoiner.join(elements, "[", ",", "]");
	}

	// from Comparable
	public final int compareTo(Object o) {
		return this.compareValue((Value)o);
	}

}
