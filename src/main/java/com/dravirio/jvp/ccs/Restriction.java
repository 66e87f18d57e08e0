package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Restricted agent for form:
 * <code>P\{a,b}</code>.
 */
public final class Restriction extends Process {

  private Process target;
  private List labels; // list of IndexedLabels

  public Restriction(Process t, List l) {
    target = t;
    labels = l;
  }

  public final Process getTarget() { return target; }
  public final List getLabels() { return labels; }

  /**
   * Each label may expand into several under env, and all are collected in order.
   */
  public final Process substitute(Environment env) {
    List l = new ArrayList();
    Iterator i = labels.iterator();
    while (i.hasNext()) {
      l.addAll(((IndexedLabel)i.next()).expand(env));
    }
    return new Restriction(target.substitute(env), l);
  }

  /**
   * Looser than Relabel (18) and tighter than the prefixes (15).
   */
  public final int precedence() {
    return 16;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitRestriction(this);
  }

  public final String toString() {
    return parenthesize(target) + ListJoiner.join(labels, "\\{", ",", "}");
  }
}
