/*
 * Ranks Java access levels from PRIVATE (0) to PUBLIC (3) and maps reflection modifier bits onto
 * them.
 */
package com.calnoto.ls.protocol.types;

import java.lang.reflect.Modifier;

public enum Visibility {
  PRIVATE(0),
  PACKAGE_PRIVATE(1),
  PROTECTED(2),
  PUBLIC(3);

  public int restrictivity;

  Visibility(int restrictivity) {
    this.restrictivity = restrictivity;
  }

  /**
   * True only for a strictly lower rank; for example, PRIVATE against PROTECTED compares 0 < 2 and
   * gives true, while null or an equal level gives false.
   */
  public boolean isMoreRestrictiveThan(Visibility other) {
    if (other == null) {
      return false;
    }

    if (restrictivity < other.restrictivity) {
      return true;
    }

    return false;
  }

  public static Visibility fromModifiers(int modifiers) {
    if (Modifier.isPrivate(modifiers)) {
      return PRIVATE;
    }
    if (Modifier.isProtected(modifiers)) {
      return PROTECTED;
    }
    if (Modifier.isPublic(modifiers)) {
      return PUBLIC;
    }
    return PACKAGE_PRIVATE;
  }
}
