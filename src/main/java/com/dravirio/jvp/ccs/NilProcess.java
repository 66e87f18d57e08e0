package com.dravirio.jvp.ccs;

/**
 * Delayed inaction <code>++0</code>, printed <code>$0</code>. It is not a Nil, so Choice keeps
 * it.
 */
public final class NilProcess extends Process {

  public final Process substitute(Environment env) {
    return new NilProcess();
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitNilProcess(this);
  }

  public final String toString() {
    return "$0";
  }
}
