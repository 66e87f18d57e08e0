/*
 * Names a variable whose value is looked up in the environment at evaluation time; printing gives
 * the bare name.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;

/**
 * Variable for form:
 * <code>x</code>.
 */
public final class VariableReference extends Expression {

  private String name;

  public VariableReference(String n) {
    name = n;
  }

  public final String getName() { return name; }

  public final Value evaluate(Environment env) {
    // Resolution, including what happens for an unbound name, is left to Environment.lookup.
    return env.lookup(name);
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitVariableReference(this);
  }

  public final String toString() {
    return name;
  }
}
