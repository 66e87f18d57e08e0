/*
 * Compiles a vp file named on the command line into a .ccs file: main derives both file names,
 * parses the input into a two-element list of Spec and Environment, expands the Spec against that
 * Environment, prints the result with CcsPrinter and writes the text out. File and syntax failures
 * surface as Error or IllegalArgumentException rather than exit codes.
 */
package com.dravirio.jvp;

import com.dravirio.jvp.ccs.CcsParser;
import com.dravirio.jvp.ccs.CcsPrinter;
import com.dravirio.jvp.ccs.Environment;
import com.dravirio.jvp.ccs.LexException;
import com.dravirio.jvp.ccs.ParseException;
import com.dravirio.jvp.ccs.Spec;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The top-level driver for the java vp compiler.
 */
public class JVP {

  public static void main(String[] args) {
    List program;
    String filename;
    String baseName;

    // Try to get program file name from command-line
    if (args.length != 1) {
      throw new IllegalArgumentException(
          "Input file must be provided on command line.");
    } else {
      // Both names start as the argument; e.g. "foo.vp" keeps filename "foo.vp" and trims baseName
      // to "foo", while "foo" keeps baseName and becomes filename "foo.vp".
      filename = baseName = args[0];
      if (baseName.endsWith(".vp")) {
        baseName = baseName.substring(0, baseName.length() - 3);
      } else {
        filename += ".vp";
      }
    }

    String ccsFileName = baseName + ".ccs";

    // Enabled before any work so the closing Log.log line reaches the console.
    Log.enable();

    program = readProgram(filename);

    // The parse result holds the Spec at index 0 and its Environment at index 1; these casts fail
    // if that layout changes.
    Spec spec = ((Spec)program.get(0)).substitute((Environment)program.get(1));

    CcsPrinter printer = new CcsPrinter();
    printer.visitProgram(spec);
    writeFile(printer.getText(), ccsFileName);
    Log.log("basic ccs written to " + ccsFileName);
  }

  private static List readProgram(String fileName) {
    FileReader fileReader;
    CcsParser vpp;
    List parseResult;
    try {
      fileReader = new FileReader(fileName);
    } catch (java.io.IOException e) {
      e.printStackTrace();
      throw new Error("Error in reading vp file " + fileName);
    }
    vpp = new CcsParser(fileReader);
    try {
      parseResult = vpp.parse();
    } catch (ParseException e) {
      throw new IllegalArgumentException("vp syntax error: " + e.getMessage());
    } catch (LexException e) {
      throw new IllegalArgumentException("vp syntax error: " + e.getMessage());
    } finally {
      try {
        fileReader.close();
      } catch (IOException e) {
        // the reader is only read from, so a failed close loses nothing
      }
    }
    return parseResult;
  }

  private static void writeFile(String text, String fileName) {
    FileWriter outFile;
    try {
      outFile = new FileWriter(fileName);
      try {
        outFile.write(text);
        outFile.flush();
      } finally {
        // Closing inside finally releases the file even when write fails; a failed close is caught
        // by the outer handler like a failed write.
        outFile.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw new Error("Error in writing file " + fileName);
    }
  }
}
