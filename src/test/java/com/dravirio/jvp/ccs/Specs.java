package com.dravirio.jvp.ccs;

import com.dravirio.jvp.JVP;
import com.dravirio.jvp.data.Value;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test helper: runs specifications through JVP.main, and expressions through CcsParser.
 */
public final class Specs {

  /** Writes text to spec.vp in dir, runs JVP on it and returns the spec.ccs it writes. */
  public static String compile(File dir, String text) throws IOException {
    File vp = new File(dir, "spec.vp");
    Files.write(vp.toPath(), text.getBytes(StandardCharsets.UTF_8));
    JVP.main(new String[] { vp.getPath() });
    return new String(Files.readAllBytes(new File(dir, "spec.ccs").toPath()), StandardCharsets.UTF_8);
  }

  /** The body that the one definition of text expands to. */
  public static String body(File dir, String text) throws IOException {
    String ccs = compile(dir, text);
    return ccs.substring(ccs.indexOf(" = ") + 3, ccs.indexOf(";\n"));
  }

  /** The value that <code>let V = expression</code> binds, as the parser evaluates it. */
  public static Value value(String expression) throws ParseException {
    CcsParser parser = new CcsParser(new StringReader("let V = " + expression));
    return ((Environment)parser.parse().get(1)).lookup("V");
  }
}
