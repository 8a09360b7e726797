/*
 * Describes one function for the protocol output: its name, source ranges, documentation, validity
 * and reach. The final fields hold the same values for every entry, and the subclasses supply the
 * reason, reasons, valid flag and reach. Reason codes carry a numeric level, and toString returns
 * that level as text.
 */
package com.calnoto.ls.protocol.types;

import com.calnoto.ls.protocol.types.reach.Reach;

public abstract class FunctionBase {
  /**
   * Each constant's level equals its declaration position, from Valid at 0 through
   * UnsupportedNestedClass at 12.
   */
  public enum Reason {
    Valid(0),
    Unreachable(1),
    NoReturn(2),
    NoParam(3),
    UnsupportedParameterSyntax(4),
    UnsupportedParameterNotSimple(5),
    ClassMethod(6),
    MethodWithSetter(7),
    MethodWithGetter(8),
    Constructor(9),
    Async(10),
    IsPrivate(11),
    UnsupportedNestedClass(12);

    public int level;

    Reason(int level) {
      this.level = level;
    }

    /**
     * Returns the level rather than the constant name; for example, Async gives "10".
     */
    @Override
    public String toString() {
      return String.valueOf(this.level);
    }
  }

  public Name name;
  public Range range;
  public Range assignRange;
  public Range bodyRange;
  public Object documentation;

  public final String lang = "java";
  public final boolean mockable = false;
  public final boolean async = false;
  public final boolean hasReturn = true;
  public final boolean hasJSX = false;
  public final Object calledFunctions = null;

  public Object motherClass;
  public Object defaultBefore;
  /**
   * The constructor stores reason and reasons independently, so nothing here ties them together.
   */
  public Reason reason;
  public Reason[] reasons;
  public boolean valid;
  public Reach reach;

  /**
   * Stores every argument as given, without checks, so null ranges, a null reason or a null reach
   * pass through unchanged.
   */
  public FunctionBase(
      Name name,
      Range range,
      Range assignRange,
      Range bodyRange,
      Object documentation,
      Object motherClass,
      Object defaultBefore,
      Reason reason,
      Reason[] reasons,
      boolean valid,
      Reach reach) {
    this.name = name;
    this.range = range;
    this.assignRange = assignRange;
    this.bodyRange = bodyRange;
    this.documentation = documentation;
    this.motherClass = motherClass;
    this.defaultBefore = defaultBefore;
    this.reason = reason;
    this.reasons = reasons;
    this.valid = valid;
    this.reach = reach;
  }
}
