/*
 * Member-kind reach that keeps the name list and copies only fsPath from the given
 * _ReachPackageName.
 */
package com.calnoto.ls.protocol.types.reach;

import java.util.List;

@SuppressWarnings("unused")
public class ReachMember extends Reach {
  public static final String REACH = "member";
  public List<String> reachNames;
  public String fsPath;

  public ReachMember(List<String> reachName, _ReachPackageName rpn) {
    super(REACH);
    this.reachNames = reachName;
    this.fsPath = rpn.fsPath;
  }


}
