package com.dravirio.jvp.ccs;

import java.util.ArrayList;
import java.util.List;

/**
 * Agent definition for form:
 * <code>def X = P</code>.
 */
public final class AgentDeclaration extends Definition {

  public AgentDeclaration(String n, Process p) {
    label = new Label(n);
    body = p;
  }

  /**
   * Expands to this one definition with its body substituted under env.
   */
  public final List expand(Environment env) {
    List result = new ArrayList();
    result.add(new AgentDeclaration(label.fullName(), body.substitute(env)));
    return result;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitAgentDeclaration(this);
  }

  public final String toString() {
    return "def " + getLabelText() + " = " + body;
  }
}
