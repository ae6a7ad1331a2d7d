/*
 * Each call builds a new XStreamSerialization with its own XStream, so marshallers and
 * unmarshallers share no configuration.
 */
package com.ur.polyscope.persistence;

/**
 * The library's SerializationFactory: hand it to SerializationFacade.setSerializationFactory.
 */
public class XStreamSerializationFactory implements SerializationFactory {

	public Serialization createMarshaller() {
		return new XStreamSerialization();
	}

	public Serialization createUnmarshaller() {
		return new XStreamSerialization();
	}
}
