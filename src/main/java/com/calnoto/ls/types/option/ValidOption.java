/*
 * Successful Option that sets success to true and keeps the given value.
 */
package com.calnoto.ls.types.option;

public class ValidOption extends Option {
  Object value;

  public ValidOption(Object value) {
    super(true);
    this.value = value;
  }
}
