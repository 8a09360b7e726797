/*
 * Appends timestamped lines to a fixed file, but only while the SHOW_LOGS environment variable is
 * set. The stream opens lazily in truncating mode and stays in a static field. Every exception,
 * including a bad format string, is silently dropped.
 */
package com.calnoto.ls.Logger;

import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class Logger {
  private static FileOutputStream output = null;

  public static void log(String base, Object... args) {
    try {
      if (System.getenv("SHOW_LOGS") == null) {
        return;
      }
      if (output == null) {
        output = new FileOutputStream("/tmp/lsp-logs");
      }
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
      LocalDateTime now = LocalDateTime.now();
      String toWrite = String.format(base + "\n", args);
      String date = "[" + dtf.format(now) + "]    ";
      output.write(date.getBytes());
      output.write(toWrite.getBytes());
    } catch (Exception e) {
    }
  }
}
