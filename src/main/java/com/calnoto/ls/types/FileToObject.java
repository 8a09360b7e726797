package com.calnoto.ls.types;

import java.util.HashMap;

/** Maps Name of class or other object to its constructs */
public class FileToObject extends HashMap<String, ObjectToConstruct> {
  /**
   * qualifiedName is a separate field and is not one of the map's entries.
   */
  public String qualifiedName;
}
