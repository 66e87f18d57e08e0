package com.dravirio.jvp.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks every tuple that takes one element from each set, with the last set's index turning
 * fastest like an odometer. Sizes 2 and 3 give 6 tuples: (a0,b0), (a0,b1), (a0,b2), (a1,b0) and so
 * on.
 */
public final class CartesianIterator implements Iterator {
	int setCount; // will be > 0 due to constructor checks
	private List sets;
	// the size list simply keeps track of the size for each of the ValueSets.
	private List sizes;
	private List indices; // keeps track of our current location
	private boolean hasMore = true;
	
	/**
	 * Throws if the list is empty or any set in it is empty. Element order within a set follows
	 * toList.
	 */
	public CartesianIterator(List sets) {
		this.setCount = sets.size();
		// check we have sets with elements
		if (setCount == 0) {
			throw new IllegalArgumentException("at least one set must be given" +
					" in MultiIterator constructor");
		}
		// sets will be our sets list converted to lists
		this.sets = new ArrayList();
		sizes = new ArrayList();
		indices = new ArrayList();
		// for each set in sets
		Iterator it = sets.iterator();
		while (it.hasNext()) {
			// convert each set to a List
			ValueSet s = (ValueSet)it.next();
			List l = s.toList(); 
			// check each set has at least one element in it
			if (l.size() == 0) {
				throw new IllegalArgumentException("no set given in MultiIterator" +
						" constructor can be empty");
			}
			// set up sets
			this.sets.add(l);
			// save the set size
			sizes.add(new Integer(l.size()));
			// each set starts with a zero index
			indices.add(new Integer(0));
		}
	}
	
	// advances the index of set i, wrapping around at size
	private void incrementIndex(int size, int i) {
		int idx = ((Integer)indices.get(i)).intValue();
		int next_idx = (idx + 1) % size;
		indices.set(i, next_idx);
		// Only the first set wrapping around means every tuple has been produced.
		if (next_idx == 0 && i == 0) {
			hasMore = false; // done with incrementing
		}
	}
	
	private List nextTuple() {
		if (!hasMore) throw new NoSuchElementException();
		// The tuple is read before the indices advance, so the current position is what gets
		// returned.
		List result = new ArrayList();
		for (int i = 0; i < setCount; i++) {
			int idx = ((Integer)indices.get(i)).intValue();
			result.add(((List)sets.get(i)).get(idx));
		}
		for (int i = setCount - 1; i >= 0; i--) {
			int size = ((Integer)sizes.get(i)).intValue();
			incrementIndex(size, i);
			// stop carrying once an index did not wrap around
			if (((Integer)indices.get(i)).intValue() != 0) {
				break;
			}
		}
		return result;
	}
	
	// from Iterator
	public final boolean hasNext() {
		return hasMore;
	}
	
	// from Iterator
	public final void remove() { throw new UnsupportedOperationException(); }

	// from Iterator
	public final Object next() {
		return nextTuple();
	}
}
