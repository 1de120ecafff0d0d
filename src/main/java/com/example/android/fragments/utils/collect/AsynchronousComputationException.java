/*
 * Unchecked ComputationException subtype that only wraps a cause passed to its constructor.
 */
package com.example.android.fragments.utils.collect;

public class AsynchronousComputationException extends
		ComputationException {
	
	private static final long serialVersionUID = 0L;

	public AsynchronousComputationException(Throwable cause) {
	    super(cause);
	  }

}
