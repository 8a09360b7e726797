/*
 * Function entry marked valid, with a null reason, an empty reasons array, the given reach and a
 * parameter list.
 */
package com.calnoto.ls.protocol.types;

import com.calnoto.ls.protocol.types.reach.Reach;

import java.util.ArrayList;
import java.util.List;

public class ValidFunction extends FunctionBase {
  static Reason REASON = null;
  /**
   * Static, so every ValidFunction receives this same empty array instance.
   */
  static Reason[] REASONS = new Reason[0];
  static boolean VALID = true;

  public List<SupportedParameter> params = new ArrayList<SupportedParameter>();

  public ValidFunction(
      Name name,
      Range range,
      Range assignRange,
      Range bodyRange,
      Object documentation,
      Object motherClass,
      Object defaultBefore,
      Reach reach, List<SupportedParameter> params) {

    super(
        name,
        range,
        assignRange,
        bodyRange,
        documentation,
        motherClass,
        defaultBefore,
        REASON,
        REASONS,
        VALID,
        reach);

    // Replaces the empty default list with the caller's list, so a null argument leaves params
    // null.
    this.params = params;
  }
}
