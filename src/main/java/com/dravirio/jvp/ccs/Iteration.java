/*
 * Set-valued fixpoint iteration: evaluate starts from a set, repeatedly applies the body with the
 * variable bound to the latest result, and returns the first value that equals its predecessor.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

/**
 * Iteration for form:
 * <code>iter(s,fn x => e)</code>.
 */
public final class Iteration extends Expression {

  String variable;
  Expression start;
  Expression body;

  /** Step limit used to detect non-terminating (non-monotonic) functions. */
  private int maxIterations = 100000;

  public Iteration(Expression s, String v, Expression e) {
    start = s;
    variable = v;
    body = e;
  }

  public final Value evaluate(Environment env) {
    Value current;
    if (!((current = start.evaluate(env)) instanceof ValueSet)) {
      throw new IllegalStateException("can't iterate on non-set element '" + current + "'");
    }
    // The first application is done outside the loop so its result can be checked to be a set.
    env.bind(variable, current);
    Value previous = current;
    if (!((current = body.evaluate(env)) instanceof ValueSet)) {
      throw new IllegalStateException("function fn " + variable + " => " + body + " is not set-valued");
    }
    env.pop();

    int count;
    // the counter advances by two per step
    for (count = 0; count < maxIterations && !current.equals(previous); count ++, count ++) {
      previous = current;
      env.bind(variable, previous);
      current = body.evaluate(env);
      env.pop();
    }
    if (count == maxIterations) {
      throw new IllegalStateException("function fn "+variable+" => "+body + " did not terminate; may be non-monotonic");
    }

    return current;
  }

  public final int precedence() {
    return 20;
  }
  
  public final void accept(CcsPrinter printer) {
    printer.visitIteration(this);
  }

  public final String toString() {
    return "iter(" + start + ", fn " + variable + " => " + body + ")"; 
  }
}
