/*
 * Checked exception that wraps any failure of a reflective call and records where the failure came
 * from.
 */
package com.gmail.anolivetree.videoshrink;

import java.lang.reflect.InvocationTargetException;

public class MyReflectionException extends Exception {

    boolean mIsReflectionException = false;

    public MyReflectionException(Exception e) {
        super(e);
        // False only for InvocationTargetException, which means the platform method itself threw;
        // true for lookup or access failures.
        mIsReflectionException = !(e instanceof InvocationTargetException);
    }

    public boolean isReflectionException() {
        return mIsReflectionException;
    }

}
