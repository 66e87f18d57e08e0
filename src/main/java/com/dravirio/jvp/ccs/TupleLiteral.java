/*
 * Tuple literal that evaluates its element expressions in order into a TupleValue.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.TupleValue;
import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tuple literal for form:
 * <code>&lt;&lt;v1,...,vn&gt;&gt;</code>.
 */
public final class TupleLiteral extends Expression {

  private List elements;
  
  /**
   * The empty form evaluates to an empty TupleValue.
   */
  public TupleLiteral() { this.elements = new ArrayList(); }

  /**
   * Element order is kept, since TupleIndex looks values up by position.
   */
  public final Value evaluate(Environment env) {
    List evaluated = new ArrayList();
    Iterator i = elements.iterator();
    while (i.hasNext()) {
      Expression e = (Expression)i.next();
      evaluated.add(e.evaluate(env));
    }
    return new TupleValue(evaluated);
  }

  public TupleLiteral(List elements) {
    this.elements = elements;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitTupleLiteral(this);
  }

  public final String toString() {
    // Prints as "<<a,b>>"; an empty literal prints "<<>>".
    return ListJoiner.join(elements, "<<", ",", ">>");
  }
}
