/*
 * Value type for a three-part version, compared field by field.
 */
package com.ur.polyscope.persistence.versioning;

import java.util.Objects;

/**
 * An immutable major.minor.micro version.
 */
public final class Version {
    private final int major;
    private final int minor;
    private final int micro;

    public Version(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    /**
     * Equal only to another Version with the same three numbers; null or any other type gives
     * false.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Version)) {
            return false;
        }
        Version version = (Version) other;
        return major == version.major && minor == version.minor && micro == version.micro;
    }

    /**
     * Hashes the same three fields that equals compares, so equal versions hash alike.
     */
    public int hashCode() {
        return Objects.hash(major, minor, micro);
    }

    /**
     * new Version(1, 2, 3) prints as "1.2.3".
     */
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
