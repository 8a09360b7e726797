/*
 * Holds a line and column pair, both public and mutable.
 */
package com.calnoto.ls.protocol.types;

public class Point {
  public int line;
  public int column;

  public Point(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
