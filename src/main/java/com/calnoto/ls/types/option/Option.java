package com.calnoto.ls.types.option;

/** Base of ValidOption and InvalidOption. */
public abstract class Option {
  /**
   * success is true only for ValidOption and false only for InvalidOption.
   */
  public boolean success;

  public Option(boolean success) {
    this.success = success;
  }
}
