/*
 * Literal expression holding a ready Value: evaluation ignores env and returns that same value
 * object, and the literal prints as the value.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;

/**
 * Literal value for form:
 * <code>3</code>, <code>true</code> or <code>"a"</code>.
 */
public final class Constant extends Expression {

  private Value value;

  public Constant(Value v) {
    value = v;
  }

  public final Value getValue() { return value; }

  public final Value evaluate(Environment env) {
    return value;
  }

  /**
   * Binds tightest, at 20 like the other atoms.
   */
  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitConstant(this);
  }

  public final String toString() {
    return value.toString();
  }
}
