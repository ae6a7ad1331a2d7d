/*
 * Forwards configuration and conversion calls to one XStream per instance. Aliases, omitted
 * fields, annotations and conversion strategies apply only to that instance, so a marshaller and
 * the unmarshaller that reads its output need the same setup.
 */
package com.ur.polyscope.persistence;

import java.io.Reader;
import java.io.Writer;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * A Serialization over one XStream. Its callers' types are not known in advance, so every type
 * is allowed when reading.
 */
class XStreamSerialization implements Serialization {
	private final XStream xStream = new XStream();

	XStreamSerialization() {
		xStream.addPermission(AnyTypePermission.ANY);
	}

	public void fromClass(Class<?> clazz) {
		xStream.processAnnotations(clazz);
	}

	public <T> void registerConversionStrategy(ConversionStrategy<T> strategy) {
		// The converter gets this XStream's mapper, so a strategy's reader and writer resolve the
		// same aliases as the rest of the stream.
		xStream.registerConverter(new ConversionStrategyConverter<T>(strategy, xStream.getMapper()));
	}

	public void omitField(Class<?> definedIn, String fieldName) {
		xStream.omitField(definedIn, fieldName);
	}

	public void alias(String aliasName, Class<?> type) {
		xStream.alias(aliasName, type);
	}

	public void toXML(Object object, Writer writer) {
		xStream.toXML(object, writer);
	}

	public String toXML(Object object) {
		return xStream.toXML(object);
	}

	public Object fromXML(Reader reader) {
		return xStream.fromXML(reader);
	}

	public Object fromXML(String xml) {
		return xStream.fromXML(xml);
	}
}
