/*
 * Declares one permission-name string constant, C2D_MESSAGE.
 */
package com.lanvilia.disco;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
