/*
 * Package-kind reach holding a name list and an AsImportedInTest description, both stored exactly
 * as given.
 */
package com.calnoto.ls.protocol.types.reach;

import java.util.List;

@SuppressWarnings("unused")
public class ReachPackage extends Reach {
  public static final String REACH = "package";
  public List<String> reachNames;

  public AsImportedInTest asImportedInTest;
  public ReachPackage(List<String> reachName,  AsImportedInTest asImportedInTest ) {
    super(REACH);
    this.reachNames = reachName;
    this.asImportedInTest = asImportedInTest ;
  }

}
