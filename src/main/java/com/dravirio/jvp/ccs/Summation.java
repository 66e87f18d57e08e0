package com.dravirio.jvp.ccs;

/**
 * Strong sum-over construct for form:
 * <code>ssum(v:set_expr,p)</code>.
 */
public final class Summation extends Process {

  private SumOver sum;

  public Summation(String v, Expression d, Process b) {
    sum = new SumOver(v, d, b, true);
  }

  /**
   * SumOver's expansion with the branches joined with Choice2: {1,2,3} gives (P1 ++ P2) ++ P3.
   */
  public final Process substitute(Environment env) {
    return sum.substitute(env);
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitSummation(this);
  }

  public final String toString() {
    return sum.toString();
  }
}
