/*
 * Method-kind reach pairing a method name with a nested Reach stored as reachClass.
 */
package com.calnoto.ls.protocol.types.reach;

public class ReachMethod extends Reach {
  public static final String REACH = "method";
  public String reachMethod;
  public Reach reachClass;

  public ReachMethod(String methodName, Reach r) {
    super(REACH);
    this.reachMethod = methodName;
    this.reachClass = r;
  }
}
