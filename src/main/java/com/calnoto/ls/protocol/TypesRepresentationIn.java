/*
 * Request naming a file, a method in it, and whether that method is static.
 */
package com.calnoto.ls.protocol;

public class TypesRepresentationIn {
  public String filePath;
  public String methodName;
  public boolean methodIsStatic;
}
