/*
 * Builds a sequence value from a list of element expressions. Each element is evaluated in list
 * order under one environment, and the list prints bracketed and comma-separated.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.SequenceValue;
import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sequence for form:
 * <code>[e1,...,en]</code>.
 */
public final class TupleExpression extends Expression {

  /**
   * Holds Expression objects, kept as the caller's list.
   */
  private List elements;

  public TupleExpression(List elements) {
    this.elements = elements;
  }

  /**
   * Elements are evaluated in order into a SequenceValue.
   */
  public final Value evaluate(Environment env) {
    List evaluated = new ArrayList();
    Iterator i = elements.iterator();
    while (i.hasNext()) {
      // Each entry must be an Expression or this cast fails; an empty list gives an empty
      // sequence.
      evaluated.add(((Expression)i.next()).evaluate(env));
    }
    return new SequenceValue(evaluated);
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitTupleExpression(this);
  }

  public final String toString() {
    return ListJoiner.join(elements, "[", ",", "]");
  }
}
