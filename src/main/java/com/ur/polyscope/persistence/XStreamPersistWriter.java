/*
 * Writes through XStream's HierarchicalStreamWriter in the layout XStreamPersistReader reads back.
 * Primitive values become attribute or text strings, and arrays are joined with
 * OptionsSection.encode. Other objects are handed to the MarshallingContext, either to the
 * converter XStream picks or to a given ConversionStrategy. Options sections become one child node
 * per entry.
 */
package com.ur.polyscope.persistence;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.common.primitives.Booleans;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Writes XML through the stream and context of the XStream conversion in progress. Arrays go into
 * attributes in OptionsSection's array encoding.
 */
class XStreamPersistWriter implements PersistWriter {
	/**
	 * The reader's get*ValueAttribute methods look up this same name.
	 */
	static final String VALUE_ATTRIBUTE = "value";

	private final HierarchicalStreamWriter writer;
	private final MarshallingContext context;
	private final Mapper mapper;

	XStreamPersistWriter(HierarchicalStreamWriter writer, MarshallingContext context, Mapper mapper) {
		this.writer = writer;
		this.context = context;
		this.mapper = mapper;
	}

	public void startNode(String nodeName) {
		writer.startNode(nodeName);
	}

	public void endNode() {
		writer.endNode();
	}

	public void addEmptyAttribute(String attributeName) {
		writer.addAttribute(attributeName, "");
	}

	public void addAttribute(String attributeName, double value) {
		writer.addAttribute(attributeName, String.valueOf(value));
	}

	public void addAttribute(String attributeName, int value) {
		writer.addAttribute(attributeName, String.valueOf(value));
	}

	public void addAttribute(String attributeName, boolean value) {
		writer.addAttribute(attributeName, String.valueOf(value));
	}

	public void addAttribute(String attributeName, char value) {
		writer.addAttribute(attributeName, String.valueOf(value));
	}

	public void addAttribute(String attributeName, String value) {
		writer.addAttribute(attributeName, value);
	}

	public void addAttribute(String attributeName, Enum<?> enumValue) {
		writer.addAttribute(attributeName, enumValue.name());
	}

	public void addAttribute(String attributeName, UUID uuid) {
		writer.addAttribute(attributeName, uuid.toString());
	}

	public void addAttribute(String attributeName, double[] value) {
		writer.addAttribute(attributeName, OptionsSection.encode(Doubles.asList(value)));
	}

	public void addAttribute(String attributeName, boolean[] value) {
		// For {true, false} the attribute is "true,false,".
		writer.addAttribute(attributeName, OptionsSection.encode(Booleans.asList(value)));
	}

	public void addAttribute(String attributeName, int[] value) {
		writer.addAttribute(attributeName, OptionsSection.encode(Ints.asList(value)));
	}

	public void addAttribute(String attributeName, String[] value) {
		writer.addAttribute(attributeName, OptionsSection.encode(Arrays.asList(value)));
	}

	public void addValue(String value) {
		writer.setValue(value);
	}

	/**
	 * Each entry becomes a child node named by its key; typed entries declare their type.
	 */
	public void addValue(Options value) {
		for (String key : value.getKeys()) {
			// A non-null typed value is written with its class attribute so
			// XStreamPersistReader.getOptionsValue can convert it back; anything else is written
			// as plain text, which the reader stores as a string.
			Object typedValue = value.get(key, null, Object.class);
			if (typedValue != null) {
				writeNodeWithTypeAndValue(key, typedValue);
			} else {
				createNodeWithValue(key, value.getString(key, null));
			}
		}
	}

	public void createNodeWithValue(String key, String value) {
		writer.startNode(key);
		writer.setValue(value);
		writer.endNode();
	}

	public void createNodeWithValueAttribute(String attributeName, double[] value) {
		createNodeWithValueAttribute(attributeName, Doubles.asList(value));
	}

	public void createNodeWithValueAttribute(String attributeName, boolean[] value) {
		createNodeWithValueAttribute(attributeName, Booleans.asList(value));
	}

	public void createNodeWithValueAttribute(String attributeName, int[] value) {
		createNodeWithValueAttribute(attributeName, Ints.asList(value));
	}

	public void createNodeWithValueAttribute(String attributeName, String[] value) {
		createNodeWithValueAttribute(attributeName, Arrays.asList(value));
	}

	private void createNodeWithValueAttribute(String nodeName, List<?> values) {
		// For an int array {1, 2} named "size" this writes a size node whose value attribute is
		// "1,2,", read back by the reader's get*ArrayValueAttribute methods.
		writer.startNode(nodeName);
		writer.addAttribute(VALUE_ATTRIBUTE, OptionsSection.encode(values));
		writer.endNode();
	}

	public void writeContainedValue(Object containedValue) {
		// Converts into the current node without opening one of its own.
		context.convertAnother(containedValue);
	}

	public void writeNodeWithValue(Object containedValue) {
		writeNodeWithValue(null, containedValue);
	}

	/**
	 * Simple values are written as text; an XmlSerializable writes itself; any other value is
	 * converted inside a node named by the key, or by its type's XStream name when there is none.
	 */
	public void writeNodeWithValue(String key, Object containedValue) {
		// With no key, the node is named by the mapper's serialized name for the value's class.
		String nodeName = key != null ? key : mapper.serializedClass(containedValue.getClass());
		if (containedValue instanceof Enum) {
			// Enums and simple values become the text of the node already open, with no node of
			// their own.
			writer.setValue(((Enum<?>) containedValue).name());
		} else if (containedValue instanceof String || containedValue instanceof Number
				|| containedValue instanceof Boolean || containedValue instanceof Character) {
			writer.setValue(containedValue.toString());
		} else if (containedValue instanceof XmlSerializable) {
			((XmlSerializable) containedValue).write(this, nodeName);
		} else {
			// Other objects get a node of their own and are converted by whatever converter
			// XStream picks for their class.
			writer.startNode(nodeName);
			context.convertAnother(containedValue);
			writer.endNode();
		}
	}

	public void writeNodeWithTypeAndValue(String key, Object containedValue) {
		writer.startNode(key);
		// The attribute name comes from the mapper's alias for "class", the same one
		// HierarchicalStreams.readClassAttribute looks for when reading.
		writer.addAttribute(mapper.aliasForSystemAttribute("class"), mapper.serializedClass(containedValue.getClass()));
		context.convertAnother(containedValue);
		writer.endNode();
	}

	public <T> void writeContainedValue(T containedValue, ConversionStrategy<T> conversionStrategy) {
		// Forces the strategy's converter for this value, even where XStream would pick another.
		context.convertAnother(containedValue, new ConversionStrategyConverter<T>(conversionStrategy, mapper));
	}
}
