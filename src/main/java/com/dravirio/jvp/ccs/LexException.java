package com.dravirio.jvp.ccs;

/**
 * Thrown by CcsTokenManager for input that no token matches.
 */
public final class LexException extends RuntimeException {

  public LexException(String message) {
    super(message);
  }
}
