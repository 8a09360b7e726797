/*
 * Request carrying a language name and a file path; both stay null until assigned.
 */
package com.calnoto.ls.protocol;

public class FunctionsSupportedIn {
  public String lang = null;
  public String filePath = null;

  public FunctionsSupportedIn() {}
}
