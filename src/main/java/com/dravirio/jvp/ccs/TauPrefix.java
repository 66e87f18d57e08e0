/*
 * Tau prefix node; substitution rebuilds the inner process.
 */
package com.dravirio.jvp.ccs;

/**
 * Tau prefix for form:
 * <code>t.P</code>.
 */
public final class TauPrefix extends Process {

  private Process inner;

  public TauPrefix(Process c) {
    inner = c;
  }

  public final Process getInner() { return inner; }

  public final Process substitute(Environment env) {
    return new TauPrefix(inner.substitute(env));
  }

  public final int precedence() {
    // At 15, a Choice or Parallel inner process prints as "t.(P + Q)", while a Relabel does not.
    return 15;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitTauPrefix(this);
  }

  public final String toString() {
    return "t." + parenthesize(inner);
  }
}
