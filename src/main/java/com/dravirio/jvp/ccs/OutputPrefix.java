/*
 * Output prefix that substitutes into a single co-action branch whose label carries the evaluated
 * output value.
 */
package com.dravirio.jvp.ccs;

/**
 * Output prefix for form:
 * <code>'x(next:s)</code>.
 */
public final class OutputPrefix extends ActionLabel {
  private Expression next;

  public OutputPrefix(String n, Sort s, Expression e) {
    this(new Label(n), s, e);
  }

  private OutputPrefix(Label n, Sort s, Expression e) {
    if (!s.hasParam()) {
      throw new IllegalArgumentException("'"+s+"' has no parameter");
    }
    name = n;
    sort = s;
    next = e;
  }

  /** Extends a body with the prefix and composes it with the environment */
  public final Process composeWith(Environment env, Process body,
                                   boolean fold) {
    // Unlike IndexedPrefix there is one branch and no binding, so the environment is only read.
    AgentApplication p = new AgentApplication(buildActionLabel(env), body.substitute(env));
    if (fold) {
      p.markUnfolded();
    }
    return p;
  }

  private ActionLabel buildActionLabel(Environment env) {
    // The label is rebuilt from the flattened base name, e.g. base "x" and next evaluating to 3
    // give "x_3", plus "^" and the inherited index value when present.
    Label label = new Label(name.fullName());
    label.addIndex(next.evaluate(env));
    if (hasIndex()) {
      label.addSort(index.evaluate(env));
    }
    return new CoAction(label);
  }

  public final void accept(CcsPrinter visitor) {
    visitor.visitOutputPrefix(this);
  }

  public final int precedence() {
    return 20;
  }

  public final String toString() {
    return "'" + name.fullName() + "(" + next +")";
  }
}
