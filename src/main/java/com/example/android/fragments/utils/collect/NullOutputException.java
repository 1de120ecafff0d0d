/*
 * NullPointerException subtype carrying only a message, with a fixed serialization version.
 */
package com.example.android.fragments.utils.collect;

class NullOutputException extends NullPointerException {
  private static final long serialVersionUID = 0;
  
  public NullOutputException(String msg) {
    super(msg);
  }
}
