/*
 * Runtime exception for a failed conversion; its message is the target class, then the cause's
 * message.
 */
package com.ur.polyscope.persistence;

public class UnableToConvertValue extends RuntimeException {
    public <T> UnableToConvertValue(RuntimeException e, Class<T> castTo) {
        super(castTo + ": " + e.getMessage(), e);
    }
}
