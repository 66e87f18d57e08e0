package com.dravirio.jvp.ccs;

/**
 * The token kinds of the vp language, as CcsParser reads them.
 */
public interface ProcessSource {

  /**
   * Printed image of each token kind, indexed by kind. Kinds 1 to 8 are skipped input and never
   * reach the parser; kind 73 is never returned.
   */
  String[] tokenImages = {
    "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"\\f\"", "<SINGLE_LINE_COMMENT>",
    "\"/*\"", "\"*/\"", "\"<<\"", "\">>\"", "\".\"", "\":\"", "\",\"", "\"^\"", "\"->\"", "\"#\"",
    "\"$\"", "\"\\\"", "\"=\"", "\"!=\"", "\"<\"", "\"<=\"", "\">\"", "\">=\"", "\"=>\"",
    "\"fn\"", "\"_\"", "\"++\"", "\"+\"", "\"-\"", "\"|\"", "\"{\"", "\"}\"", "\"[\"", "\"]\"",
    "\"(\"", "\")\"", "\"tau\"", "\"def\"", "\"label\"", "\"let\"", "\"true\"", "\"false\"",
    "\"!\"", "\"&&\"", "\"||\"", "\"%\"", "\"/\"", "\"if\"", "\"then\"", "\"else\"",
    "\"iterate\"", "\"update\"", "\"in\"", "\"sum\"", "\"ssum\"", "\"range\"", "\"power\"",
    "\"seqs\"", "\"union\"", "\"product\"", "\"diff\"", "\"member\"", "\"size\"", "\"cons\"",
    "\"head\"", "\"tail\"", "\"append\"", "\"length\"", "<IDEN1>", "<IDEN2>", "\"0\"",
    "<UNUSED>", "<INTEGER>", "<STRING_LITERAL>",
  };
}
