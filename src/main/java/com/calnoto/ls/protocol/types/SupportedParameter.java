/*
 * Parameter entry with a fixed type of "simple" and optional set to false; only name, variadic and
 * the static type vary.
 */
package com.calnoto.ls.protocol.types;

import com.calnoto.ls.types.ConstructParameter;

public class SupportedParameter {
  public String name;
  @SuppressWarnings("unused")
  public final String type = "simple";
  @SuppressWarnings("unused")
  public final boolean optional = false;
  @SuppressWarnings("unused")
  public boolean variadic;
  @SuppressWarnings("unused")
  public StaticType static_type = new StaticType();

  public SupportedParameter(String name, boolean variadic, ConstructParameter constructParameter) {
    this.name = name;
    this.variadic = variadic;
    // Writes into the StaticType made at field initialization, so static_type is never null here.
    this.static_type.ts = constructParameter;
  }
}
