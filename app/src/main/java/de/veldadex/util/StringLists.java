package de.veldadex.util;

import java.util.Arrays;
import java.util.List;

public class StringLists {
  static public List<String> splitCsv(String csvString) {
    // Whitespace around commas is dropped: "a , b,c" gives [a, b, c]. The returned list has a
    // fixed size.
    String[] split = csvString.split("\\s*,\\s*");
    return Arrays.asList(split);
  }

  static public <T> String joinCsv(List<T> lines) {
    // Joins the elements with a bare comma and no spaces.
    return org.apache.commons.lang3.StringUtils.join(lines, ',');
  }
}
