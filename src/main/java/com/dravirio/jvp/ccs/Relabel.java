/*
 * Relabeling node: substitution expands each relabeling through the environment, flattens the
 * results into one list, and substitutes the target.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Relabeled agent for form:
 * <code>P[m,n]</code>.
 */
public final class Relabel extends Process {

  private Process target;
  private List relabelings;

  public Relabel(Process t, List r) {
    target = t;
    relabelings = r;
  }

  public final Process getTarget() { return target; }
  public final List getRelabelings() { return relabelings; }

  public final Process substitute(Environment env) {
    List l = new ArrayList();
    Iterator i = relabelings.iterator();
    while (i.hasNext()) {
      // Each relabeling yields a collection, concatenated in source order.
      l.addAll(((Relabeling)i.next()).relabel(env));
    }
    return new Relabel(target.substitute(env), l);
  }

  /**
   * At 18, above TauPrefix's 15, a tau-prefixed target prints in parentheses before the brackets.
   */
  public final int precedence() {
    return 18;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitRelabel(this);
  }

  public final String toString() {
    return parenthesize(target) + ListJoiner.join(relabelings, "[", ",", "]");
  }
}
