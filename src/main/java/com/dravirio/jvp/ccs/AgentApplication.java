package com.dravirio.jvp.ccs;

/**
 * Action prefix for form:
 * <code>a.P</code>, or <code>$a.P</code> when unfolded.
 */
public final class AgentApplication extends Process {

  private ActionLabel label;
  private Process body;
  private boolean unfolded;

  public AgentApplication(ActionLabel l, Process b) {
    label = l;
    body = b;
  }

  public final ActionLabel getLabel() { return label; }
  public final Process getBody() { return body; }
  public final boolean isUnfolded() { return unfolded; }

  public final void markUnfolded() {
    unfolded = true;
  }

  /**
   * The label builds the substituted prefix, and may expand into a sum of prefixes.
   */
  public final Process substitute(Environment env) {
    return label.composeWith(env, body, unfolded);
  }

  /**
   * Same as TauPrefix, so a sum inside prints as "a.(b + c)".
   */
  public final int precedence() {
    return 15;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitAgentApplication(this);
  }

  public final String toString() {
    return (unfolded ? "$" : "") + label + "." + parenthesize(body);
  }
}
