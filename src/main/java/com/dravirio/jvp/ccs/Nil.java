/*
 * Inaction process: substitution returns a new Nil, and it prints as 0 through visitNil or
 * toString.
 */
package com.dravirio.jvp.ccs;

/**
 * Inaction <code>0</code>. Choice drops it.
 */
public final class Nil extends Process {

  public final Process substitute(Environment env) {
    return new Nil();
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitNil(this);
  }

  public final String toString() {
    return "0";
  }
}
