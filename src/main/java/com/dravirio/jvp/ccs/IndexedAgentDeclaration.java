package com.dravirio.jvp.ccs;

import com.dravirio.jvp.ListJoiner;
import com.dravirio.jvp.data.CartesianIterator;
import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parameterised agent definition for form:
 * <code>def X(v:S, w:T) = P</code>.
 */
public final class IndexedAgentDeclaration extends Definition {

  private List bindings; // list of TypedBindings

  public IndexedAgentDeclaration(String n, List b, Process p) {
    label = new Label(n);
    bindings = b;
    body = p;
  }

  /**
   * Gives one AgentDeclaration per tuple of the bindings' sets, named X_v_w, with its body
   * substituted while the variables are bound to the tuple's values.
   */
  public final List expand(Environment env) {
    List sets = new ArrayList();
    Iterator i = bindings.iterator();
    while (i.hasNext()) {
      sets.add(((TypedBinding)i.next()).getExpr().evaluate(env));
    }
    List result = new ArrayList();
    Iterator tuples = new CartesianIterator(sets);
    while (tuples.hasNext()) {
      List tuple = (List)tuples.next();
      Label name = new Label(label);
      for (int n = 0; n < tuple.size(); n++) {
        env.bind(((TypedBinding)bindings.get(n)).getVariable().getName(), (Value)tuple.get(n));
        name.addIndex((Value)tuple.get(n));
      }
      result.add(new AgentDeclaration(name.fullName(), body.substitute(env)));
      for (int n = 0; n < tuple.size(); n++) {
        env.pop();
      }
    }
    return result;
  }

  public final int precedence() { return 20; }

  public final void accept(CcsPrinter printer) {
    printer.visitIndexedAgentDeclaration(this);
  }

  public final String toString() {
    return "def " + getLabelText() + ListJoiner.join(bindings, "(", ",", ")") + " = " + body;
  }
}
