/*
 * Static holder for one SerializationFactory; setSerializationFactory must run before either
 * create method, because until then the field is null and those calls throw NullPointerException.
 */
package com.ur.polyscope.persistence;

public class SerializationFacade {
    private static SerializationFactory factory;

    public static void setSerializationFactory(SerializationFactory factory) {
        SerializationFacade.factory = factory;
    }

    public static Serialization createMarshaller() {
        return factory.createMarshaller();
    }

    public static Serialization createUnmarshaller() {
        return factory.createUnmarshaller();
    }
}
