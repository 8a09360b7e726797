/*
 * Function entry marked invalid: the one reason becomes both the single reason and a one-element
 * reasons array, with valid false and reach null.
 */
package com.calnoto.ls.protocol.types;

import com.calnoto.ls.protocol.types.reach.Reach;

public class InvalidFunction extends FunctionBase {
  static boolean VALID = false;
  static Reach REACH = null;

  public InvalidFunction(
      Name name,
      Range range,
      Range assignRange,
      Range bodyRange,
      Object documentation,
      Object motherClass,
      Object defaultBefore,
      Reason reason) {

    super(
        name,
        range,
        assignRange,
        bodyRange,
        documentation,
        motherClass,
        defaultBefore,
        reason,
        new Reason[] {reason},
        VALID,
        REACH);
  }
}
