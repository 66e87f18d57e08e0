/*
 * Output action of a prefix: like Action it rebuilds itself from the evaluated name, but it prints
 * with a leading quote in front of super.toString.
 */
package com.dravirio.jvp.ccs;

/**
 * Output action for form:
 * <code>^a</code> or <code>^a_i</code>.
 */
public final class CoAction extends ActionLabel {

  public CoAction(String n, Sort s) {
    name = new Label(n);
    sort = s;
  }

  public CoAction(Label n) {
    name = n;
  }

  public final Process composeWith(Environment env, Process body, boolean fold) {
    return prefix(new CoAction(evaluateName(env)), env, body, fold);
  }

  public final void accept(CcsPrinter printer) {
    printer.visitCoAction(this);
  }

  public final String toString() {
    // Name a with index i prints as 'a_i.
    return "'" + super.toString();
  }
}
