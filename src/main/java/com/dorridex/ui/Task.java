/*
 * A single action run with no arguments and no result.
 */
package com.dorridex.ui;

public interface Task {
   void run();
}
