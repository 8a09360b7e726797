/*
 * Holds a construct kind with its ConstructParameter list. methodName stays null until
 * setMethodName is called after construction.
 */
package com.calnoto.ls.types;

import java.util.List;

public class Construct {
  public static final String UNSUPPORTED = "CONSTRUCT-UNSUPPORTED-DEFINITION";

  public String constructKind;
  public String methodName;
  public List<ConstructParameter> constructParameters;

  public Construct(String constructKind, List<ConstructParameter> constructParameters) {
    this.constructKind = constructKind;
    this.constructParameters = constructParameters;
  }

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }
}
