/*
 * Abstract process node whose substitute yields an environment-applied process.
 */
package com.dravirio.jvp.ccs;

abstract public class Process extends Node {
  abstract public Process substitute(Environment env);
}
