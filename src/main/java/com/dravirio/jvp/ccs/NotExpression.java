/*
 * Evaluates logical negation: the operand is evaluated under the same environment and its boolean
 * result is inverted.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.Value;

/**
 * Negation for form:
 * <code>!e</code>.
 */
public final class NotExpression extends Expression {

  private Expression operand;

  public NotExpression(Expression e) {
    operand = e;
  }

  public final Value evaluate(Environment env) {
    // The operand must evaluate to a BooleanValue; any other value fails here with a
    // ClassCastException.
    return ((BooleanValue)operand.evaluate(env)).not();
  }

  public final int precedence() { return 12; }

  public final void accept(CcsPrinter printer) {
    printer.visitNotExpression(this);
  }

  public final String toString() {
    return "!" + parenthesize(operand);
  }
}
