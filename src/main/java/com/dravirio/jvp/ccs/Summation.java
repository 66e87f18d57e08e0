package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.Iterator;

/**
 * Strong sum-over construct for form:
 * <code>ssum(v:set_expr,p)</code>.
 */
public final class Summation extends Process {

  private String variable;
  private Expression domain;
  private Process body;

  public Summation(String v, Expression d, Process b) {
    variable = v;
    domain = d;
    body = b;
  }

  /**
   * As SumOver, but the branches are joined with Choice2: {1,2,3} gives (P1 ++ P2) ++ P3.
   */
  public final Process substitute(Environment env) {
    Iterator i = ((ValueSet)domain.evaluate(env)).toSortedList().iterator();
    Process p = new Nil();
    for (boolean first = true; i.hasNext(); first = false) {
      env.bind(variable, (Value)i.next());
      p = first ? body.substitute(env) : new Choice2(p, body.substitute(env));
      env.pop();
    }
    return p;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitSummation(this);
  }

  public final String toString() {
    return "ssum(" + variable + ":" + domain + "," + body + ")";
  }
}
