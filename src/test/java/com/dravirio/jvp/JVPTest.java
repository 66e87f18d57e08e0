/*
 * Drives the command-line entry point end to end. A spec is written into a JUnit temporary folder,
 * JVP.main runs on its path, and both the console output and the written .ccs file are compared
 * with expected text. Other tests check the refusals for a missing argument or file, the wording
 * of syntax errors, and that comments and blank lines are skipped.
 */
package com.dravirio.jvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravirio.jvp.ccs.Specs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JVPTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Swaps System.out for an in-memory stream while main runs, then restores it in finally so a
   * failing main cannot leave later tests printing into the buffer; returns what was printed.
   */
  private String run(String argument) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      JVP.main(new String[] { argument });
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test
  public void writesCcsFileForNameWithOrWithoutExtension() throws Exception {
    File vp = dir.newFile("buffer.vp");
    Files.write(vp.toPath(), ("label get({0,1}), put({0,1})\n"
                              + "def Buf = get(x).^put(x).Buf\n").getBytes(StandardCharsets.UTF_8));
    String base = new File(dir.getRoot(), "buffer").getPath();
    File ccs = new File(base + ".ccs");
    // The full path and the path without .vp must both read the same input and write buffer.ccs
    // beside it.
    for (String argument : new String[] { base + ".vp", base }) {
      // Deleting first means each pass checks a freshly written file, not the previous pass's
      // output.
      ccs.delete();
      // Carriage returns are stripped so the check holds whatever line separator the platform
      // uses.
      assertEquals("basic ccs written to " + base + ".ccs\n", run(argument).replace("\r", ""));
      assertEquals("agent Buf = get_0.'put_0.Buf + get_1.'put_1.Buf;\n",
                   new String(Files.readAllBytes(ccs.toPath()), StandardCharsets.UTF_8));
    }
  }

  @Test
  public void missingArgumentOrFileIsRefused() {
    try {
      JVP.main(new String[0]);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Input file must be provided on command line.", e.getMessage());
    }
    String absent = new File(dir.getRoot(), "absent").getPath();
    try {
      JVP.main(new String[] { absent });
      fail();
    } catch (Error e) {
      assertEquals("Error in reading vp file " + absent + ".vp", e.getMessage());
    }
  }

  @Test
  public void syntaxErrorsNameTokenPositionAndExpected() throws Exception {
    try {
      Specs.compile(dir.getRoot(), "label a\ndef A = a..0\n");
      fail();
    } catch (IllegalArgumentException e) {
      String message = e.getMessage();
      assertTrue(message, message.startsWith("vp syntax error: encountered \".\" at line 2, column 11"));
      assertTrue(message, message.contains("\"tau\"") && message.contains("<IDEN1>")
                 && message.contains("\"(\""));
    }
    try {
      Specs.compile(dir.getRoot(), "label a\n\ndef A =  a.0 ? b\n");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("vp syntax error: unexpected character '?' at line 3, column 14", e.getMessage());
    }
  }

  @Test
  public void commentsAndBlankLinesAreSkippedAnywhere() throws Exception {
    assertEquals("agent A = a.0;\n",
                 Specs.compile(dir.getRoot(), "// labels\n\nlabel /* one */ a\n"
                               + "def A = a /* prefix\n spans lines */ . // end\n 0\n// last"));
  }
}
