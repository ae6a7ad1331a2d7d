package com.ur.polyscope.persistence;

import java.io.Reader;
import java.io.Writer;

/**
 * Converts objects to and from XML. Instances are obtained through SerializationFactory, one for
 * writing and one for reading.
 */
public interface Serialization
{
    void fromClass(Class<?> clazz);

    <T> void registerConversionStrategy(ConversionStrategy<T> strategy);

    /**
     * This method allows you to specify fields to be ignored during Serialisation.
     *
     * @param definedIn Class where the field is defined
     * @param fieldName Name of the field to be ignored
     */
    @Deprecated
    void omitField(Class<?> definedIn, String fieldName);

    /**
     * Register an alias that the xml deserializer can use instead of a fully qualified class name.
     *
     * @param aliasName the alias name
     * @param type the type - can be an interface
     */
    @Deprecated
    void alias(String aliasName, Class<?> type);

    /**
     * This method serializes an object to xml
     *
     * @param object Object to be serialized
     * @param writer Writer to which the xml is written
     */
    void toXML(Object object, Writer writer);

    /**
     * This method serializes an object to xml
     *
     * @param object Object to be serialized
     * @return XML representation of the object provided
     */
    String toXML(Object object);

    /**
     * This method deserializes an object from xml
     *
     * @param reader Reader from which the xml is read
     * @return An object from XML
     */
    Object fromXML(Reader reader);

    /**
     * This method deserializes an object from xml
     *
     * @param xml XML representation of the object
     * @return An object from XML
     */
    Object fromXML(String xml);
}
