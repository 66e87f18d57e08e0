/*
 * Set literal that evaluates each element expression in order and wraps the values in a ValueSet.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Set literal for form:
 * <code>{v1,...,vn}</code>.
 */
public final class SetLiteral extends Expression {

  private List elements;
  
  /**
   * The empty literal evaluates to an empty set, which SumOver and IndexedPrefix turn into Nil.
   */
  public SetLiteral() {
    this(new ArrayList());
  }
  
  public SetLiteral(List elements) {
    this.elements = elements;
  }

  public final Value evaluate(Environment env) {
    List evaluated = new ArrayList();
    Iterator i = elements.iterator();
    while (i.hasNext()) {
      Expression e = (Expression)i.next();
      evaluated.add(e.evaluate(env));
    }
    return new ValueSet(evaluated);
  }

  /**
   * Precedence 20 is the highest shown, so a set literal is not parenthesized inside any node
   * shown here.
   */
  public final int precedence() {
    return 20;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitSetLiteral(this);
  }

  public final String toString() {
    return ListJoiner.join(elements, "{", ",", "}");
  }
}
