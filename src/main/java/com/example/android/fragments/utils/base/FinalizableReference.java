/*
 * Declares a single callback, finalizeReferent, that takes no arguments and returns nothing.
 */
package com.example.android.fragments.utils.base;

public interface FinalizableReference {

	void finalizeReferent();
}
