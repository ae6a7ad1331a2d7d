package com.ur.polyscope.persistence.versioning;

import org.osgi.annotation.versioning.ProviderType;

/**
 * An interface to describe a versioned object.
 */
@ProviderType
public interface Versioned {
    /**
     * Gets the version of this versioned object.
     * @return the version of this object.
     */
    Version getVersion();

    /**
     * Sets the version of this versioned object.
     * @param version
     *            the version to set to this versioned object.
     */
    void setVersion(Version version);
}
