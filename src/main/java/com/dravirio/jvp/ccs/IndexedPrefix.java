/*
 * Indexed input prefix that, given an environment, unrolls into one branch per value of its sort's
 * parameter set.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;
import com.dravirio.jvp.data.ValueSet;

import java.util.Iterator;

/**
 * Indexed action prefix for form:
 * <code>x(i:sort)</code>.
 */
public final class IndexedPrefix extends ActionLabel {

  private VariableReference param;

  public IndexedPrefix(String n, Sort s, VariableReference v) {
    this(new Label(n), s, v);
  }

  private IndexedPrefix(Label n, Sort s, VariableReference v) {
    if (!s.hasParam()) {
      throw new IllegalArgumentException("'"+s+"' of label "+n+" is not parameterized");
    }
    name = n;
    sort = s;
    param = v;
  }

  /** Extends the body with the prefix and composes it with a set of
      bindings for its parameters */
  public final Process composeWith(Environment env, Process body,
                                   boolean fold) {
    Process ret = new Nil();
    Value bounds;
    // The sort's parameter must evaluate to a set; its sorted elements give the branches in a
    // fixed order.
    if (!((bounds = sort.evaluate(env)) instanceof ValueSet)) {
      throw new IllegalStateException("element "+bounds+" of sort of label "+this+" is not set-valued");
    }
    Iterator i = ((ValueSet)bounds).toSortedList().iterator();
    while (i.hasNext()) {
      Value value = (Value)i.next();
      env.bind(param.getName(), value);
      // Each branch gets a fresh label from the flattened base name, e.g. base "x" and value 2
      // give "x_2", with "^" and the inherited index value appended when present.
      Label label = new Label(name.fullName());
      label.addIndex(value);
      if (hasIndex()) {
        label.addSort(index.evaluate(env));
      }
      Action action = new Action(label);
      AgentApplication p = new AgentApplication(action, body.substitute(env));
      if (fold) {
	p.markUnfolded();
      }
      // Branches nest to the left, so values {1,2,3} give (b1 + b2) + b3; an empty set returns the
      // initial Nil.
      if (ret instanceof Nil) {
	ret = p;
      } else {
	ret = new Choice(ret, p);
      }
      // Popping after each value keeps one binding at a time and restores the environment on
      // normal exit.
      env.pop();
    }
    return ret;
  }

  public final void accept(CcsPrinter visitor) {
    visitor.visitIndexedPrefix(this);
  }

  public final int precedence() {
    return 20;
  }

  public final String toString() {
    return name.fullName() + "(" + param  + ")";
  }
}
