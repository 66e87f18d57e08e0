/*
 * Ordered list of definitions; substitute builds a new Spec by expanding each definition against
 * the environment and appending all expansions in turn.
 */
package com.dravirio.jvp.ccs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Specification for <code>p0 def p1; ...; pn</code>.
 */
public final class Spec extends Node {

  private List definitions;
  
  public Spec() { definitions = new ArrayList(); }
  
  public final void add(Definition d) { definitions.add(d); }
  
  /**
   * Private so only substitute adds whole expansion lists.
   */
  private void addAll(Collection c) { definitions.addAll(c); }

  public final Iterator iterator() { return definitions.iterator(); }

  public final Spec substitute(Environment env) {
    Spec spec = new Spec();
    Iterator i = definitions.iterator();
    while (i.hasNext()) {
      Definition current = (Definition)i.next();
      // One definition may expand to zero or more definitions; their order is kept.
      spec.addAll(current.expand(env));
    }
    return spec;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitProgram(this);
  }

  /**
   * One definition per line, each followed by a newline.
   */
  public final String toString() {
    String result = "";
    Iterator i = definitions.iterator();
    while (i.hasNext()) {
      result += ((Definition)i.next()).toString() + "\n";
    }
    return result;
  }
}
