/*
 * Exposes one permission name constant through a nested permission class.
 */
package com.caltanor;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.vmcomercial.permission.MAPS_RECEIVE";
    }
}
