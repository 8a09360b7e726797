/*
 * Span built from two Positions, where each one's Point and offset become the start or end fields;
 * a null Position throws.
 */
package com.calnoto.ls.protocol.types;

public class Range {
  public Point start;
  public Point end;
  public int startIndex;
  public int endIndex;

  public Range(Position start, Position end) {
    this.start = start.start;
    this.startIndex = start.startIndex;
    this.end = end.start;
    this.endIndex = end.startIndex;
  }
}
