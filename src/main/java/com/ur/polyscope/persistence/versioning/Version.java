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

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Version)) {
            return false;
        }
        Version version = (Version) other;
        return major == version.major && minor == version.minor && micro == version.micro;
    }

    @Override
    public int hashCode() {
        return Objects.hash(major, minor, micro);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
