package com.ur.polyscope.persistence;

/**
 * The library's SerializationFactory: hand it to SerializationFacade.setSerializationFactory.
 */
public class XStreamSerializationFactory implements SerializationFactory {

    @Override
    public Serialization createMarshaller() {
        return new XStreamSerialization();
    }

    @Override
    public Serialization createUnmarshaller() {
        return new XStreamSerialization();
    }
}
