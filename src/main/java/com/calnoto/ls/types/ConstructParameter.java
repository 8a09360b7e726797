/*
 * Type reference whose nested type parameters form a tree; key stays null unless assigned.
 */
package com.calnoto.ls.types;

import java.util.ArrayList;
import java.util.List;

public class ConstructParameter {
  public ObjectReference reference;
  public List<ConstructParameter> typeParameters = new ArrayList<ConstructParameter>();
  public String key;

  public ConstructParameter(
      ObjectReference reference, List<ConstructParameter> typeParameters) {
    this.reference = reference;
    // Overwrites the empty default list, so a null argument leaves typeParameters null.
    this.typeParameters = typeParameters;
  }
}
