/*
 * Error payload pairing a caller-given message with a fixed type code of 4.
 */
package com.calnoto.ls.protocol;

public class PublicErrorWithMessage {
  public final int type = 4;

  public final String message;

  public PublicErrorWithMessage(String message) {
    this.message = message;
  }
}
