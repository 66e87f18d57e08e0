package com.dravirio.jvp.ccs;

/**
 * Conditional for form:
 * <code>if e then P [else Q]</code>.
 */
public final class ConditionalProcess extends Process {

  private Expression condition;
  private Process then;
  private Process otherwise;

  public ConditionalProcess(Expression c, Process t) {
    this(c, t, null);
  }

  public ConditionalProcess(Expression c, Process t, Process e) {
    condition = c;
    then = t;
    otherwise = e;
  }

  /**
   * Gives the branch the condition picks; a false condition with no else gives Nil.
   */
  public final Process substitute(Environment env) {
    if (condition.evaluate(env).isTrue()) {
      return then.substitute(env);
    } else if (otherwise != null) {
      return otherwise.substitute(env);
    } else {
      return new Nil();
    }
  }

  /**
   * The branches reach as far right as they can, so the whole form binds loosest.
   */
  public final int precedence() { return 0; }

  public final void accept(CcsPrinter printer) {
    printer.visitConditionalProcess(this);
  }

  public final String toString() {
    return "if " + condition + " then " + then + (otherwise == null ? "" : " else " + otherwise);
  }
}
