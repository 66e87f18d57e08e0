package com.dravirio.jvp.data;

import com.dravirio.jvp.ccs.CcsPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ValueSet implements SetValue {
	Set elements;

	public ValueSet() {
		elements = new HashSet();
	}

	public ValueSet(List list) {
		elements = new HashSet(list);
	}

	/**
	 * Copies the set, not the elements; both sets share the same Value objects.
	 */
	public ValueSet(ValueSet s) {
		elements = new HashSet();
		Iterator i = s.iterator();
		while(i.hasNext()) {
			elements.add(i.next());
		}
	}

	public final int size() {return elements.size();}
	public final boolean isSet() {return true;}
	public final boolean isTrue() {return false;}
	public final boolean contains(Value v) {return elements.contains(v);}
	/**
	 * add, addAll and removeAll return whether the set changed.
	 */
	public final boolean add(Value v) {return elements.add(v);}
	public final boolean addAll(ValueSet v) {
		boolean result = false;
		Iterator i = v.iterator();
		while (i.hasNext()) {
			if (elements.add(i.next()))
				result = true;
		}
		return result;
	}
	public final boolean removeAll(ValueSet v) {
		boolean result = false;
		Iterator i = v.iterator();
		while (i.hasNext()) {
			if (elements.remove(i.next()))
				result = true;
		}
		return result;
	}

	// the set of all subsets of this set
	public final ValueSet powerSet() {
		// put the element list into a List      	     
		List li_elements = new ArrayList();
		// The result holds 2^n subsets for n elements: {a, b} gives {}, {a}, {b}, {a, b}.
		Iterator i = this.iterator();
		while(i.hasNext()) {
			li_elements.add(i.next());
		}

		// build the set from the returned list of subsets
		return new ValueSet(subsetsOf(li_elements));
	}

	// returns all subsets of the given list of values
	private static List subsetsOf(List elements) {
		// Each subset of the tail appears twice, once without and once with the head, so the list
		// doubles per element.
		List result = new ArrayList();                                
		if (elements.size() == 0) {
			// base case is that { } is in the Power Set ::
			result.add(new ValueSet());
			return result;
		} else {
			Value v = (Value) elements.get(0);
			List sub_subsets = subsetsOf(elements.subList(1, elements.size()));                        
			Iterator i = sub_subsets.iterator();
			while(i.hasNext()) {
				ValueSet vs = (ValueSet) i.next();
				result.add(vs);
				// vs is kept as is, so the value is added to a copy
				ValueSet new_vs = new ValueSet(vs);
				new_vs.add(v);
				result.add(new_vs);
			}
			return result;
		}
	}

	// all sequences of at most n elements of this set, built by extending
	// the sequences of the previous round by each element
	public final ValueSet cartesianPower(int n) {
		List result = new ArrayList();
		result.add(new SequenceValue(new ArrayList()));
		// Indices first to last - 1 are the sequences added in the previous round, and only those
		// are extended. For {x, y} and n = 2 this gives 1 + 2 + 4 = 7 sequences. When n is zero or
		// less, only the empty sequence is returned.
		int first = 0;
		int last = 0;
		for (int i = 1; i <= n; i++) {
			first = last;
			last = result.size();
			for (int j = first; j < last; j++) {
				Iterator i2 = this.iterator();
				while (i2.hasNext()) {
					// make a brand new sequence based on the old
					SequenceValue n_sv = new SequenceValue((SequenceValue)result.get(j));
					// The copy owns its list, so appending through getElements leaves the source
					// sequence intact.
					n_sv.getElements().add(i2.next());
					result.add(n_sv);
				}
			}
		}
		return new ValueSet(result);
	}
	
	// from Comparable
	private int compareValue(Value v) {
		// Sets rank above every other kind; two sets compare by their sorted element lists.
		if (!(v instanceof ValueSet)) return 1;
		return ListComparisons.compareLists(this.toSortedList(), ((ValueSet)v).toSortedList());
	}

	public final List toSortedList() {
		// Sorting uses compareTo, so the order does not depend on hash order. The returned list is
		// fixed-size.
		Value[] out = new Value[elements.size()];
		Iterator i = elements.iterator();
		int idx = 0;
		while(i.hasNext()) {
			out[idx++] = (Value)i.next();
		}
		Arrays.sort(out);
		return Arrays.asList(out);
	}

	/**
	 * Order follows HashSet iteration and is not specified.
	 */
	public final List toList() {
		List out = new ArrayList();
		Iterator i = elements.iterator();
		while(i.hasNext()) {
			out.add(i.next());
		}
		return out;
	}

	public final Iterator iterator() {
		return elements.iterator();
	}

	// from Object
	public final boolean equals(Object o) {
		if (!(o instanceof ValueSet)) return false;
		return ( ((ValueSet)o).elements.equals(elements) );
	}

	// from Object
	public final int hashCode() {
		return elements.hashCode();
	}

	// Visitor Pattern Acceptor
	public final void accept(CcsPrinter printer) {
		printer.visitSet(this);
	}

	// from Object
	public final String toString() {
		return elements.toString();
	}

	// from Comparable
	public final int compareTo(Object o) {
		return this.compareValue((Value)o);
	}

}
