package com.dravirio.jvp.ccs;

/**
 * Delay prefix for form:
 * <code>&lt;e&gt;.P</code> or <code>3.P</code>.
 */
public final class TimedPrefix extends Process {

  private Expression delay;
  private Process body;

  public TimedPrefix(Expression d, Process b) {
    delay = d;
    body = b;
  }

  public final Expression getDelay() { return delay; }
  public final Process getBody() { return body; }

  /**
   * The delay is evaluated, so the result holds a Constant.
   */
  public final Process substitute(Environment env) {
    return new TimedPrefix(new Constant(delay.evaluate(env)), body.substitute(env));
  }

  public final int precedence() {
    return 15;
  }

  public final void accept(CcsPrinter printer) {
    printer.visitTimedPrefix(this);
  }

  public final String toString() {
    return "<" + delay + ">." + parenthesize(body);
  }
}
