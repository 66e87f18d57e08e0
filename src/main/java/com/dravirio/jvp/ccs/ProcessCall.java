/*
 * Process call whose substitution evaluates each argument and folds the values into the label,
 * giving an argument-free call.
 */
package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process call for form
 * <code>x(e0,...,en)</code>.
 */
public final class ProcessCall extends Process {

  private Label name;
  private List args;

  public ProcessCall(String name) {
    this(name, new ArrayList());
  }
  private ProcessCall(Label name) {
    // Copying the label keeps substitute from appending indices to this call's own name.
    this(new Label(name), new ArrayList());
  }
  
  public ProcessCall(String name, List args) {
    this(new Label(name), args);
  }
  private ProcessCall(Label name, List args) {
    this.name = name;
    this.args = args;
  }

  public final Label getName() { return name; }
  
  public final Process substitute(Environment env) {
    ProcessCall result = new ProcessCall(name);
    Iterator i = args.iterator();
    // Arguments become indices in order, e.g. P with arguments evaluating to 1 and 2 becomes
    // P_1_2; the result's empty argument list makes toString print no parentheses.
    while (i.hasNext()) {
      Expression current = (Expression)i.next();
      Value value = current.evaluate(env);
      result.name.addIndex(value);
    }
    return result;
  }
  
  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitProcessCall(this);
  }
  
  public final String toString() {
    return name.fullName() + ListJoiner.joinIfNonEmpty(args, "(", ",", ")");
  }
}
