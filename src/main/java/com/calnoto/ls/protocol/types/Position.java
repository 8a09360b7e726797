/*
 * A Point plus its character offset; the second constructor builds the Point from a line and a
 * column.
 */
package com.calnoto.ls.protocol.types;

public class Position {
  public Point start;
  public int startIndex;

  public Position(Point start, int startIndex) {
    this.start = start;
    this.startIndex = startIndex;
  }

  public Position(int line, int column, int startIndex) {
    this.start = new Point(line, column);
    this.startIndex = startIndex;
  }
}
