package com.ur.polyscope.persistence;

import java.io.Reader;
import java.io.Writer;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * A Serialization over one XStream. Its callers' types are not known in advance, so every type
 * is allowed when reading.
 */
class XStreamSerialization implements Serialization
{
    private final XStream xStream = new XStream();

    XStreamSerialization()
    {
        xStream.addPermission(AnyTypePermission.ANY);
    }

    @Override
    public void fromClass(Class<?> clazz)
    {
        xStream.processAnnotations(clazz);
    }

    @Override
    public <T> void registerConversionStrategy(ConversionStrategy<T> strategy)
    {
        xStream.registerConverter(new ConversionStrategyConverter<T>(strategy, xStream.getMapper()));
    }

    @Override
    public void omitField(Class<?> definedIn, String fieldName)
    {
        xStream.omitField(definedIn, fieldName);
    }

    @Override
    public void alias(String aliasName, Class<?> type)
    {
        xStream.alias(aliasName, type);
    }

    @Override
    public void toXML(Object object, Writer writer)
    {
        xStream.toXML(object, writer);
    }

    @Override
    public String toXML(Object object)
    {
        return xStream.toXML(object);
    }

    @Override
    public Object fromXML(Reader reader)
    {
        return xStream.fromXML(reader);
    }

    @Override
    public Object fromXML(String xml)
    {
        return xStream.fromXML(xml);
    }
}
