/*
 * Parallel composition node; substitution rebuilds both sides and, unlike Choice, keeps Nil
 * operands.
 */
package com.dravirio.jvp.ccs;

/**
 * Parallel composition  <code>P|Q</code>
 */
public final class Parallel extends Process {

  private Process left;
  private Process right;

  public Parallel(Process l, Process r) {
    left = l;
    right = r;
  }

  public final Process getLeft() { return left; }
  public final Process getRight() { return right; }

  public final Process substitute(Environment env) {
    return new Parallel(left.substitute(env), right.substitute(env));
  }

  /**
   * Lowest process precedence here, so a Parallel nested in a Choice or TauPrefix prints in
   * parentheses.
   */
  public final int precedence() {
    return 5;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitParallel(this);
  }

  public final String toString() {
    return parenthesize(left) + " | " + parenthesize(right);
  }
}
