/*
 * Reads back what XStreamPersistWriter wrote by moving XStream's HierarchicalStreamReader up and
 * down and parsing node text or attributes. Arrays are decoded with OptionsSection's encoding.
 * Nested objects are converted through the UnmarshallingContext, either with a converter XStream
 * picks or with a given ConversionStrategy. A ConversionStrategy must leave the reader on the node
 * it started on, so every move down needs a matching move up.
 */
package com.ur.polyscope.persistence;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Function;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.core.util.HierarchicalStreams;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Reads what XStreamPersistWriter wrote, through the stream and context of the XStream conversion
 * in progress.
 */
class XStreamPersistReader implements PersistReader {
	private final HierarchicalStreamReader reader;
	private final UnmarshallingContext context;
	private final Mapper mapper;

	XStreamPersistReader(HierarchicalStreamReader reader, UnmarshallingContext context, Mapper mapper) {
		this.reader = reader;
		this.context = context;
		this.mapper = mapper;
	}

	public boolean hasMoreNodes() {
		return reader.hasMoreChildren();
	}

	public void moveToChildNode() {
		reader.moveDown();
	}

	public void moveToParentNode() {
		reader.moveUp();
	}

	public void nextNode() {
		// Moving up and back down lands on the next sibling, so the reader must already be inside
		// a child node.
		reader.moveUp();
		reader.moveDown();
	}

	public String getNodeName() {
		return reader.getNodeName();
	}

	public boolean isNode(String nodeName) {
		return nodeName.equals(reader.getNodeName());
	}

	public char getCharValue() {
		// Empty text throws StringIndexOutOfBoundsException.
		return reader.getValue().charAt(0);
	}

	public String getStringValue() {
		return reader.getValue();
	}

	public boolean getBooleanValue() {
		// Only "true" or "false" parse; anything else throws IllegalArgumentException.
		return OptionsSection.parseBoolean(reader.getValue());
	}

	public double getDoubleValue() {
		return Double.parseDouble(reader.getValue());
	}

	public int getIntegerValue() {
		return Integer.parseInt(reader.getValue());
	}

	/**
	 * Reads the child nodes that XStreamPersistWriter.addValue(Options) wrote.
	 */
	public Options getOptionsValue() {
		TypedOptionsSection options = new TypedOptionsSection();
		// Each child is entered and left again, so the reader ends on the options node itself.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			// A class attribute marks an entry written by writeNodeWithTypeAndValue. Its type is
			// resolved through the mapper and it is converted with the options section as parent;
			// children without one are stored as plain strings.
			if (HierarchicalStreams.readClassAttribute(reader, mapper) != null) {
				options.setObject(reader.getNodeName(), convertContainedValue(options, getRequiredType()));
			} else {
				options.setString(reader.getNodeName(), reader.getValue());
			}
			reader.moveUp();
		}
		return options;
	}

	public <T extends Enum<T>> T getEnumValue(Class<T> enumClass) {
		return Enum.valueOf(enumClass, reader.getValue());
	}

	public double[] getDoubleArrayValue() {
		return OptionsSection.toDoubleArray(reader.getValue());
	}

	public boolean[] getBooleanArrayValue() {
		return OptionsSection.toBooleanArray(reader.getValue());
	}

	public String[] getStringArrayValue() {
		return OptionsSection.decode(reader.getValue());
	}

	public int[] getIntegerArrayValue() {
		return OptionsSection.toIntArray(reader.getValue());
	}

	public boolean hasOneOfAttributes(String... attributeNames) {
		// True when at least one of the names is present; no names gives false.
		return Arrays.stream(attributeNames).anyMatch(name -> reader.getAttribute(name) != null);
	}

	public boolean getBooleanAttribute(String attributeName) {
		// Without a default, a missing attribute reaches parseBoolean as null and throws
		// NullPointerException.
		return OptionsSection.parseBoolean(reader.getAttribute(attributeName));
	}

	public boolean getBooleanAttribute(String attributeName, boolean defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, OptionsSection::parseBoolean);
	}

	public float getFloatAttribute(String attributeName) {
		return Float.parseFloat(reader.getAttribute(attributeName));
	}

	public float getFloatAttribute(String attributeName, float defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, Float::valueOf);
	}

	public double getDoubleAttribute(String attributeName) {
		return Double.parseDouble(reader.getAttribute(attributeName));
	}

	public double getDoubleAttribute(String attributeName, double defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, Double::valueOf);
	}

	public int getIntegerAttribute(String attributeName) {
		return Integer.parseInt(reader.getAttribute(attributeName));
	}

	public char getCharAttribute(String attributeName) {
		// A missing attribute throws NullPointerException, and an empty one throws
		// StringIndexOutOfBoundsException.
		return reader.getAttribute(attributeName).charAt(0);
	}

	public String getStringAttribute(String attributeName) {
		// Returns null when the attribute is missing.
		return reader.getAttribute(attributeName);
	}

	public <T extends Enum<T>> T getEnumAttribute(String attributeName, Class<T> enumClass) {
		return Enum.valueOf(enumClass, reader.getAttribute(attributeName));
	}

	public <T extends Enum<T>> T getEnumAttribute(String attributeName, Class<T> enumClass, T defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, name -> Enum.valueOf(enumClass, name));
	}

	@SuppressWarnings("unchecked")
	public <T extends Enum<T>> T[] getEnumArrayAttribute(Class<T> enumClass) {
		// Reads the names from the current node's value attribute. Array.newInstance builds the
		// result with enumClass as its runtime component type, since a generic array cannot be
		// created with new.
		return Arrays.stream(getStringValueArray()).map(name -> Enum.valueOf(enumClass, name))
				.toArray(length -> (T[]) Array.newInstance(enumClass, length));
	}

	public UUID getUUIDAttribute(String attributeName, UUID defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, UUID::fromString);
	}

	public double[] getDoubleArrayValueAttribute() {
		// The value attribute is the one createNodeWithValueAttribute writes.
		return getDoubleArrayAttribute(XStreamPersistWriter.VALUE_ATTRIBUTE);
	}

	public boolean[] getBooleanArrayValueAttribute() {
		return getBooleanArrayAttribute(XStreamPersistWriter.VALUE_ATTRIBUTE);
	}

	public int[] getIntegerArrayValueAttribute() {
		return getIntegerArrayAttribute(XStreamPersistWriter.VALUE_ATTRIBUTE);
	}

	public String[] getStringValueArray() {
		return getStringArray(XStreamPersistWriter.VALUE_ATTRIBUTE);
	}

	public double[] getDoubleArrayAttribute(String attributeName) {
		// A missing attribute passes null to the decoder and throws; the overload with a default
		// returns that default instead.
		return OptionsSection.toDoubleArray(reader.getAttribute(attributeName));
	}

	public double[] getDoubleArrayAttribute(String attributeName, double[] defaultToReturnIfAttributeNotFound) {
		return getAttribute(attributeName, defaultToReturnIfAttributeNotFound, OptionsSection::toDoubleArray);
	}

	public boolean[] getBooleanArrayAttribute(String attributeName) {
		return OptionsSection.toBooleanArray(reader.getAttribute(attributeName));
	}

	public int[] getIntegerArrayAttribute(String attributeName) {
		return OptionsSection.toIntArray(reader.getAttribute(attributeName));
	}

	public String[] getStringArray(String attributeName) {
		return OptionsSection.decode(reader.getAttribute(attributeName));
	}

	public Class<?> getRequiredType() {
		// The type comes from the node's class attribute if present, otherwise from the mapper's
		// class for the node name.
		return HierarchicalStreams.readClassType(reader, mapper);
	}

	public <T> T convertContainedValue(Class<T> castTo) {
		return convertContainedValue(null, castTo);
	}

	public <T> T convertContainedValue(Object value, Class<T> castTo) {
		return convert(value, castTo, null);
	}

	public <T> T convertContainedValue(Object value, Class<T> castTo, ConversionStrategy<T> conversionStrategy) {
		// The strategy's converter is used directly, even if another converter is registered for
		// castTo.
		return convert(value, castTo, new ConversionStrategyConverter<T>(conversionStrategy, mapper));
	}

	public <T> T readValueFromChildNode(Class<T> castTo) {
		return readValueFromChildNode(null, castTo);
	}

	public <T> T readValueFromChildNode(Object key, Class<T> castTo) {
		// Enters the next child, converts it as castTo with key as the parent, then steps back up,
		// leaving the reader where it was.
		reader.moveDown();
		T value = convertContainedValue(key, castTo);
		reader.moveUp();
		return value;
	}

	private <T> T getAttribute(String attributeName, T defaultValue, Function<String, T> parser) {
		// The default covers only a missing attribute; a present value that fails to parse throws,
		// unlike OptionsSection.parse.
		String value = reader.getAttribute(attributeName);
		return value == null ? defaultValue : parser.apply(value);
	}

	// The parent is the object the converted value belongs to, if any; a null converter lets
	// XStream choose one for castTo.
	@SuppressWarnings("unchecked")
	private <T> T convert(Object parent, Class<T> castTo, Converter converter) {
		try {
			// XStream's ConversionException is rethrown as UnableToConvertValue carrying castTo;
			// other exceptions pass through unchanged.
			return (T) context.convertAnother(parent, castTo, converter);
		} catch (ConversionException e) {
			throw new UnableToConvertValue(e, castTo);
		}
	}
}
