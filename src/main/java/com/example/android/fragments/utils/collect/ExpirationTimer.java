/*
 * Holds one shared Timer whose daemon thread does not keep the JVM alive.
 */
package com.example.android.fragments.utils.collect;

import java.util.Timer;

class ExpirationTimer {
  static Timer instance = new Timer(true);
}
