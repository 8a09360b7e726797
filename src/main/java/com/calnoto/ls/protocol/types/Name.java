/*
 * Function name whose own and computed parts start equal, while assigned stays null.
 */
package com.calnoto.ls.protocol.types;

public class Name {
  public String own;
  public String assigned;
  public String computed;

  public Name(String name) {
    this.own = name;
    this.computed = name;
  }
}
