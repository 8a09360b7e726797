/*
 * Other-kind reach that copies only fsPath from the given _ReachPackageName.
 */
package com.calnoto.ls.protocol.types.reach;

public class ReachOther extends Reach {
  public static final String REACH = "other";
  public String fsPath;

  public ReachOther(_ReachPackageName fsPath) {
    super(REACH);
    this.fsPath = fsPath.fsPath;
  }
}
