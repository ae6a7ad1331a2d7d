package com.ur.polyscope.persistence;

/**
 * A class implements this interface to take responsibility of persisting its data.
 */
public interface XmlSerializable
{
    /**
     * Writes this object's data through persistWriter as a node named nodeName.
     */
    void write(PersistWriter persistWriter, String nodeName);
}
