/*
 * A mutable position with a horizontal speed and a broken flag, where each move call adds speed to
 * x and leaves y as it is.
 */
package com.dorridex.barman_free;

public final class MovingPoint {
  int x, y, speed;

  public MovingPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  boolean broken = false;

  public final int getSpeed() {
    return this.speed;
  }

  public final void setSpeed(int speed) {
    this.speed = speed;
  }

  public final synchronized void move() {
    x += speed;
    
  }
}
