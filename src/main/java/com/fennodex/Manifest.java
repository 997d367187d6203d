/*
 * Declares two custom permission names as string constants inside a nested permission class.
 */
package com.fennodex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fennodex.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.fennodex.permission.MAPS_RECEIVE";
    }
}
