/*
 * Names an object by file path and name; packageName stays null unless assigned.
 */
package com.calnoto.ls.types;

public class ObjectReference {
  public String name;
  public String filePath;
  public String packageName;

  public ObjectReference(String filePath, String name) {
    this.filePath = filePath;
    this.name = name;
  }
}
