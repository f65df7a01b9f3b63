/*
 * Holds two custom permission name strings, each prefixed with the app package, as constants for
 * code that needs them.
 */
package com.torletec.mohantravalbooking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torletec.mohantravalbooking.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.torletec.mohantravalbooking.permission.MAPS_RECEIVE";
    }
}
