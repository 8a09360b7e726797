/*
 * Checked exception whose message the handler reports inside an InvalidOption.
 */
package com.calnoto.ls.endpoints.function_supported;

public class FunctionSupportedException extends Exception {
  public FunctionSupportedException(String message) {
    super(message);
  }
}
