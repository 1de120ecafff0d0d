package com.example.android.fragments.utils.collect;

/**
 * Unchecked wrapper where the cause carries the real failure, so callers need not declare it.
 */
public class ComputationException extends RuntimeException {
	
	  /** Constructs a new {@code ComputationException} with the specified cause. */
	  public ComputationException(Throwable cause) {
	    super(cause);
	  }

	  private static final long serialVersionUID = 0;

}
