package com.dravirio.jvp.data;

import java.util.Iterator;

// base for single values: not sets, no iterator, false unless overridden
public abstract class AbstractValue implements Value {
	public final Iterator iterator() { return null; }
	public final boolean isSet() {	return false; }
	/**
	 * Not final, so BooleanValue can supply its own truth value.
	 */
	public boolean isTrue() {	return false; }
}
