package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of name/value bindings. A lookup finds the newest binding of a name.
 */
public final class Environment {

  private List names = new ArrayList();
  private List values = new ArrayList(); // list of Values

  public final void bind(String name, Value value) {
    names.add(name);
    values.add(value);
  }

  /** Removes the newest binding. */
  public final void pop() {
    names.remove(names.size() - 1);
    values.remove(values.size() - 1);
  }

  public final Value lookup(String name) {
    int i = names.lastIndexOf(name);
    if (i < 0) {
      throw new IllegalStateException("variable '" + name + "' is not bound");
    }
    return (Value)values.get(i);
  }
}
