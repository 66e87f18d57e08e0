package com.dravirio.jvp;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Logging through which console messages can be turned on and off
 * or sent to a log file.
 */
public final class Log {
  
  private static boolean enabled = false;
  private static FileWriter logFile = null;
  private static String logFileName;

  /** Handles a log message */
  public static void log(String message) {
    // Messages are dropped until enable() is called. Without a log file they go to standard
    // output.
    if (enabled) {
      if (logFile == null) {
        System.out.println(message);
      } else {
        try {
          logFile.write(message + "\n");
        } catch (IOException e) {
          // A failed write becomes an Error rather than being ignored.
          throw new Error("IO exception writing to log file " + logFileName);
        }
      }
    }
  }

  /** Enable logging, which is disabled at default */
  public static void enable() {
    enabled = true;
  }
}
