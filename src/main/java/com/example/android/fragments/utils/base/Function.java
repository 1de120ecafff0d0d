/*
 * Maps an input of type F to a result of type T through apply.
 */
package com.example.android.fragments.utils.base;

public interface Function <F, T> {
	
	T apply(F input);

	@Override
	boolean equals(Object object);
}
