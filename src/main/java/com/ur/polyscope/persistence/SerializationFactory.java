/*
 * Supplies the Serialization instances used to write (marshaller) and read (unmarshaller) XML.
 */
package com.ur.polyscope.persistence;

public interface SerializationFactory {

    Serialization createMarshaller();

    Serialization createUnmarshaller();
}
