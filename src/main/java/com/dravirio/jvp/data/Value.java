/*
 * Common contract for every value: ordering, truth test, set check, element iteration and printer
 * visits.
 */
package com.dravirio.jvp.data;

import com.dravirio.jvp.ccs.CcsPrinter;

import java.util.Iterator;

public interface Value extends Comparable {
	public boolean isTrue();
	public boolean isSet();

	// null implies not a set
	public Iterator iterator();

	public void accept(CcsPrinter printer);
}
