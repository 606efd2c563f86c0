/*
 * Holds the app-specific JPUSH_MESSAGE permission name as a constant.
 */
package com.mividex.gs;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mividex.gs.permission.JPUSH_MESSAGE";
    }
}
