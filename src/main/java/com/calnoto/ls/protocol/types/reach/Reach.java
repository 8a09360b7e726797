/*
 * Base for the reach variants; each subclass passes its kind string into reach.
 */
package com.calnoto.ls.protocol.types.reach;

public abstract class Reach {
  public String reach;

  public Reach(String reachName) {
    this.reach = reachName;
  }
}
