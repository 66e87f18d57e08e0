/*
 * Non-deterministic choice node whose substitution drops empty branches.
 */
package com.dravirio.jvp.ccs;

/**
 * Non-deterministic choice <code>P + Q</code>.
 */
public final class Choice extends Process {

  private Process left;
  private Process right;

  public Choice(Process l, Process r) {
    left = l;
    right = r;
  }

  public final Process getLeft() { return left; }
  public final Process getRight() { return right; }

  public final Process substitute(Environment env) {
    Process l = left.substitute(env);
    Process r = right.substitute(env);
    // A Nil side is dropped, so substituting Nil + Q yields just Q; if both sides are Nil the
    // right Nil is returned.
    if (l instanceof Nil) {
      return r;
    } else if (r instanceof Nil) {
      return l;
    } else {
      return new Choice(l, r);
    }
  }

  /**
   * Precedence 7 sits above Parallel's 5, so a Parallel operand prints in parentheses.
   */
  public final int precedence() {
    return 7;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitChoice(this);
  }

  public final String toString() {
    return parenthesize(left) + " + " + parenthesize(right);
  }
}
