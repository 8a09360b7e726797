package com.calnoto.ls.protocol.types.reach;

/** Holds either a file system path or an import description. */
public class _ReachPackageName {
  public String fsPath;

  /**
   * Each constructor sets exactly one field and leaves the other null.
   */
  public _ReachPackageName(String fsPath) {
    this.fsPath = fsPath;
  }
  public _ReachPackageName(AsImportedInTest main) {
    this.asImportedInTest = main;
  }

  @SuppressWarnings("unused")
  public AsImportedInTest asImportedInTest;
}
