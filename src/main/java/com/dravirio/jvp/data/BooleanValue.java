/*
 * Wraps a single boolean as a Value. The flag is set only in the constructor, so not, and and or
 * each return a new instance instead of changing this one. Equals and hashCode both depend on the
 * flag alone, and compareValue decides the order against other kinds.
 */
package com.dravirio.jvp.data;

import com.dravirio.jvp.ccs.CcsPrinter;

public final class BooleanValue extends AbstractValue {
    private boolean value;

    public BooleanValue(boolean b) {
        value = b;
    }

    // from AbstractValue
    public final boolean isTrue() {
        return value;
    }

    // from Comparable
    private int compareValue(Value v) {
        if (v == null) {
            throw new NullPointerException();
        } else if (!(v instanceof BooleanValue)) {
            // Any other kind of value ranks above a boolean, which matches IntegerValue and
            // StringValue returning 1 against booleans.
            return -1;
        } else {
            BooleanValue b = (BooleanValue)v;
            // false sorts before true: comparing false with true gives -1, and true with false
            // gives 1.
            if (this.isTrue() == b.isTrue()) {
                return 0;
            } else {
                if (this.isTrue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

    public final BooleanValue not() {
        return new BooleanValue(!value);
    }

    public final BooleanValue and(BooleanValue b0) {
        return new BooleanValue(value && b0.value);
    }

    public final BooleanValue or(BooleanValue b0) {
        return new BooleanValue(value || b0.value);
    }

    // from Object
    public final boolean equals(Object o) {
        if (o != null && o instanceof BooleanValue) {
            if (value == ((BooleanValue)o).value) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // from Object
    public final int hashCode() {
        return value ? 1 : 0;
    }

    // Visitor Pattern Acceptor
    public final void accept(CcsPrinter printer) {
        printer.visitBooleanValue(this);
    }

    // from Object
    public final String toString() {
        return Boolean.toString(value);
    }

    // from Comparable
    public final int compareTo(Object o) {
        // A non-Value argument fails the cast with ClassCastException, while null passes the cast
        // and then throws NullPointerException in compareValue.
        return this.compareValue((Value)o);
    }

}
