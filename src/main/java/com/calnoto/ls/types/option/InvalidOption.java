package com.calnoto.ls.types.option;

/** The failed variant of an Option, carrying the reason. */
public class InvalidOption extends Option {

  /**
   * Readable only within this package.
   */
  Object reason;

  public InvalidOption(Object reason) {
    super(false);
    this.reason = reason;
  }
}
