/*
 * Exposes one permission name as a string constant that code can reference at compile time.
 */
package com.zalribex.worldfitcarballo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalribex.worldfitcarballo.permission.C2D_MESSAGE";
    }
}
