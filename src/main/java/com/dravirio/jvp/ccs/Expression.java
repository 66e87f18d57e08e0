package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.Value;

abstract public class Expression extends Node {
  /**
   * Returns the value of the expression under env's bindings.
   */
  abstract public Value evaluate(Environment env);
}
