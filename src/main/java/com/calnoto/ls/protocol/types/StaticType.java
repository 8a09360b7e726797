/*
 * Package-private holder whose ts field carries a ConstructParameter for SupportedParameter.
 */
package com.calnoto.ls.protocol.types;

import com.calnoto.ls.types.ConstructParameter;

class StaticType {
  @SuppressWarnings("unused")
  public ConstructParameter ts;

  public StaticType() {}
}
