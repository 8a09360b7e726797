/*
 * Import description with a fixed type of "java"; Gson writes packageName under the JSON key
 * "package".
 */
package com.calnoto.ls.protocol.types.reach;

import com.google.gson.annotations.SerializedName;

public class AsImportedInTest {
  final public String type = "java";
  @SerializedName("package")
  public String packageName;

  public AsImportedInTest(String packageName) {
    this.packageName = packageName;
  }
}
