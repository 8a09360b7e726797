/*
 * Response listing FunctionBase entries; imports and classes start as bare Object instances and
 * variables as an empty array.
 */
package com.calnoto.ls.protocol;

import com.calnoto.ls.protocol.types.FunctionBase;

import java.util.ArrayList;
import java.util.List;

public class FunctionsSupportedOut {
  public Object imports = new Object();
  public List<FunctionBase> functions = new ArrayList<FunctionBase>();
  public Object[] variables = new Object[0];
  public Object classes = new Object();

  public FunctionsSupportedOut() {}
}
