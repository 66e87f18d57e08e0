/*
 * Fixed set of built-in functions as singleton constants, each pairing the name a call prints with
 * its number of arguments. FunctionCall picks its operation by comparing against these constants
 * by reference.
 */
package com.dravirio.jvp.ccs;

/**
 * The built-in functions of FunctionCall, each with its number of arguments; a negative number
 * takes any count.
 */
public final class FunctionName {

  public static final FunctionName UPDATE = new FunctionName("update", 3);
  public static final FunctionName RANGE = new FunctionName("range", 2);
  public static final FunctionName POWER = new FunctionName("power", 1);
  public static final FunctionName SEQS = new FunctionName("seqs", 2);
  public static final FunctionName UNION = new FunctionName("union", 2);
  /**
   * product is the only function with a negative arity, because it takes one set for each position
   * of the tuples it builds.
   */
  public static final FunctionName PRODUCT = new FunctionName("product", -1);
  public static final FunctionName DIFF = new FunctionName("diff", 2);
  public static final FunctionName MEMBER = new FunctionName("member", 2);
  public static final FunctionName SIZE = new FunctionName("size", 1);
  public static final FunctionName CONS = new FunctionName("cons", 2);
  public static final FunctionName HEAD = new FunctionName("head", 1);
  public static final FunctionName TAIL = new FunctionName("tail", 1);
  public static final FunctionName APPEND = new FunctionName("append", 2);
  public static final FunctionName LENGTH = new FunctionName("length", 1);

  private String name;
  private int arity;

  /**
   * The constructor is private, so these fourteen constants are the only instances.
   */
  private FunctionName(String n, int a) {
    name = n;
    arity = a;
  }

  /**
   * Returns the lower-case text, the same as toString.
   */
  public final String name() { return name; }

  public final int arity() { return arity; }

  public final String toString() { return name; }
}
