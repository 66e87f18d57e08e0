package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.Iterator;

/**
 * Sum-over construct for form:
 * <code>sum(v:set_expr,p)</code>.
 */
public final class SumOver extends Process {

  private String variable;
  private Expression domain;
  private Process body;
  private boolean strong;
  
  public SumOver(String v, Expression d, Process b) {
    this(v, d, b, false);
  }

  /**
   * With s set, the branches are joined with Choice2, as Summation's ssum does.
   */
  SumOver(String v, Expression d, Process b, boolean s) {
    variable = v;
    domain = d;
    body = b;
    strong = s;
  }
  
  public final Process substitute(Environment env) {
    Value bounds;
    if (!((bounds = domain.evaluate(env)) instanceof ValueSet)) {
      throw new IllegalStateException("element " + domain + " of " + this + " is not set-valued");
    }

    // Sorted so the generated choice has a stable order.
    Iterator i = ((ValueSet)bounds).toSortedList().iterator();
    boolean first;
    Process p = new Nil();

    // An empty domain yields Nil. Otherwise branches nest to the left, e.g. {1,2,3} gives (P1 +
    // P2) + P3, or (P1 ++ P2) ++ P3 when strong.
    for (first = true; i.hasNext(); first = false) {
      Value e = (Value)i.next();
      env.bind(variable, e);
      p = first
	? body.substitute(env)
	: strong
	? new Choice2(p, body.substitute(env))
	: new Choice(p, body.substitute(env));
      // Each binding is popped, so env is unchanged afterwards.
      env.pop();
    }
    return p;
  }

  public final int precedence() { return 20; }
  
  public final void accept(CcsPrinter printer) {
    printer.visitSumOver(this);
  }

  public final String toString() {
    return (strong ? "ssum(" : "sum(") + variable + ":" + domain + "," + body + ")";
  }
}
