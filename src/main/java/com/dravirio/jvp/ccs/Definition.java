/*
 * Base for named definitions; subclasses set label and body, and expand yields the definitions
 * Spec.substitute collects.
 */
package com.dravirio.jvp.ccs;

import java.util.List;

abstract public class Definition extends Node {
  
  protected Label label;
  protected Process body;

  public final Label getLabel() { return label; }

  public final Process getBody() { return body; }

  public final String getLabelText() { return label.fullName(); }

  abstract public List expand(Environment env);
}
