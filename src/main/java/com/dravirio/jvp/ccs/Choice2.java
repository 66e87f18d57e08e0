/*
 * Strong choice process: substitution rebuilds it from both substituted branches, and printing
 * goes through visitChoice2 or a toString that parenthesizes each branch by precedence.
 */
package com.dravirio.jvp.ccs;

/**
 * Strong choice <code>P ++ Q</code>.
 */
public final class Choice2 extends Process {

  private Process left;
  private Process right;

  public Choice2(Process l, Process r) {
    left = l;
    right = r;
  }

  public final Process getLeft() { return left; }
  public final Process getRight() { return right; }

  public final Process substitute(Environment env) {
    // Both branches are substituted under the same env and kept, even when one is a Nil.
    return new Choice2(left.substitute(env), right.substitute(env));
  }

  /**
   * Binds tighter than Choice (7) and looser than the prefixes (15).
   */
  public final int precedence() {
    return 10;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitChoice2(this);
  }

  public final String toString() {
    return parenthesize(left) + " ++ " + parenthesize(right);
  }
}
