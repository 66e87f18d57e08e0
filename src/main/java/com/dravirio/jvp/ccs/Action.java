/*
 * Input action of a prefix: composeWith builds a fresh Action from the name evaluated under env
 * and passes it to prefix, which substitutes the body.
 */
package com.dravirio.jvp.ccs;

/**
 * Input action for form:
 * <code>a</code> or <code>a_i</code>.
 */
public final class Action extends ActionLabel {

  public Action(String n, Sort s) {
    name = new Label(n);
    sort = s;
  }

  public Action(Label n) {
    name = n;
  }

  public final Process composeWith(Environment env, Process body, boolean fold) {
    return prefix(new Action(evaluateName(env)), env, body, fold);
  }

  public final void accept(CcsPrinter printer) {
    printer.visitAction(this);
  }
}
