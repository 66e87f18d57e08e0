package com.dravirio.jvp.ccs;

/**
 * The action of a prefix <code>a.P</code>: a label with its declared sort and an optional index.
 */
abstract public class ActionLabel extends Node {

  protected Label name;
  protected Sort sort;
  protected Expression index;

  public final Label getName() { return name; }

  public final boolean hasIndex() { return (index != null); }

  public final void setIndex(Expression value) { index = value; }

  /**
   * Returns the prefix of this action before body, both evaluated under env. When fold holds the
   * prefix is marked unfolded.
   */
  abstract public Process composeWith(Environment env, Process body, boolean fold);

  /**
   * A copy of the name with the evaluated index added as a "^" sort, as OutputPrefix builds it.
   */
  protected final Label evaluateName(Environment env) {
    Label label = new Label(name);
    if (hasIndex()) {
      label.addSort(index.evaluate(env));
    }
    return label;
  }

  /**
   * The evaluated action before the body substituted under env, marked unfolded when fold holds.
   */
  protected final Process prefix(ActionLabel evaluated, Environment env, Process body,
                                 boolean fold) {
    AgentApplication p = new AgentApplication(evaluated, body.substitute(env));
    if (fold) {
      p.markUnfolded();
    }
    return p;
  }

  public int precedence() {
    return 20;
  }

  public String toString() {
    return name.fullName() + (hasIndex() ? "_" + index : "");
  }
}
