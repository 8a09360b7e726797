/*
 * Response describing a method's types: its parameter and return entries, a FileToObject map of
 * globals, and the receiver reference.
 */
package com.calnoto.ls.protocol;

import com.calnoto.ls.types.ConstructParameter;
import com.calnoto.ls.types.FileToObject;
import com.calnoto.ls.types.ObjectReference;

import java.util.List;

public class TypesRepresentationOut {
  public List<ConstructParameter> parameters;
  /**
   * Stays null unless set, so readers must handle a missing return type.
   */
  public ConstructParameter returnType = null;
  public FileToObject globals = new FileToObject();
  public ObjectReference thisArg;
}
