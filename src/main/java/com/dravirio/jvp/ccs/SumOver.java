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
  
  public SumOver(String v, Expression d, Process b) {
    variable = v;
    domain = d;
    body = b;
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
    // P2) + P3.
    for (first = true; i.hasNext(); first = false) {
      Value e = (Value)i.next();
      env.bind(variable, e);
      p = first
	? body.substitute(env)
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
    return "sum(" + variable + ":" + domain + "," + body + ")";
  }
}
