/*
 * Holds string constants naming custom permissions for push messaging and a push provider, each
 * built on the application's package name.
 */
package com.user.expertLib.galreTor;

public final class Manifest {

    /**
     * Referenced as Manifest.permission.NAME; it holds only static constants.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.user.expertLib.galreTor.permission.C2D_MESSAGE";
        /**
         * Unlike the others, this name has an extra "push" segment.
         */
        public static final String MESSAGE = "com.user.expertLib.galreTor.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.user.expertLib.galreTor.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.user.expertLib.galreTor.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.user.expertLib.galreTor.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.user.expertLib.galreTor.permission.PUSH_WRITE_PROVIDER";
    }
}
