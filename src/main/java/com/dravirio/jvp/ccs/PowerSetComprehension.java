package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.Iterator;

/**
 * Set comprehension for forms:
 * <code>{x : S | cond}</code>, <code>{e | x : S}</code> and <code>{e | cond in x : S}</code>.
 */
public final class PowerSetComprehension extends Expression {

  private Expression element;
  private Expression condition;
  private String variable;
  private Expression set;

  public PowerSetComprehension(Expression e, Expression c, String v, Expression s) {
    element = e;
    condition = c;
    variable = v;
    set = s;
  }

  /**
   * Binds the variable to each member of the set in turn and collects the element's values for
   * those members whose condition holds.
   */
  public final Value evaluate(Environment env) {
    ValueSet result = new ValueSet();
    Iterator i = ((ValueSet)set.evaluate(env)).iterator();
    while (i.hasNext()) {
      env.bind(variable, (Value)i.next());
      if (condition.evaluate(env).isTrue()) {
        result.add(element.evaluate(env));
      }
      env.pop();
    }
    return result;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitPowerSetComprehension(this);
  }

  public final String toString() {
    return "{" + element + " | " + condition + " in " + variable + " : " + set + "}";
  }
}
