package com.ur.polyscope.persistence;

import java.util.UUID;

/**
 * Interface to abstract reading from persisted data format. In practice
 * we are going to use XML.
 */
public interface PersistReader
{
    // move
    boolean hasMoreNodes();
    /**
     * The reader works on a current node: these calls move it down to a child, back up to the
     * parent, or on to the next sibling, and the getters below read from it.
     */
    void moveToChildNode();
    void moveToParentNode();
    void nextNode();

    // node name
    String getNodeName();
    /**
     * Matches against the name of the current node only.
     */
    boolean isNode(String nodeName);

    // node value
    char getCharValue();
    /**
     * Value getters read the current node's content, not its attributes.
     */
    String getStringValue();
    boolean getBooleanValue();
    double getDoubleValue();
    int getIntegerValue();
    Options getOptionsValue();
    <T extends Enum<T>> T getEnumValue(Class<T> enumClass);

    double[] getDoubleArrayValue();
    boolean[] getBooleanArrayValue();
    String[] getStringArrayValue();
    int[] getIntegerArrayValue();

    // node attributes
    boolean hasOneOfAttributes(String ... attributeNames);
    /**
     * The one-argument attribute getters have no fallback for a missing attribute; the
     * two-argument forms return the given default instead.
     */
    boolean getBooleanAttribute(String attributeName);
    boolean getBooleanAttribute(String attributeName, boolean defaultToReturnIfAttributeNotFound);
    float getFloatAttribute(String attributeName);
    float getFloatAttribute(String attributeName, float defaultToReturnIfAttributeNotFound);
    double getDoubleAttribute(String attributeName);
    double getDoubleAttribute(String attributeName, double defaultToReturnIfAttributeNotFound);
    int getIntegerAttribute(String attributeName);
    char getCharAttribute(String attributeName);
    String getStringAttribute(String attributeName);

    <T extends Enum<T>> T getEnumAttribute(String attributeName, Class<T> enumClass);
    <T extends Enum<T>> T getEnumAttribute(String attributeName, Class<T> enumClass, T defaultToReturnIfAttributeNotFound);
    <T extends Enum<T>> T[] getEnumArrayAttribute(Class<T> enumClass);

    UUID getUUIDAttribute(String attributeName, UUID defaultToReturnIfAttributeNotFound);

    /**
     * These read arrays written by PersistWriter.createNodeWithValueAttribute.
     */
    double[] getDoubleArrayValueAttribute();
    boolean[] getBooleanArrayValueAttribute();
    int[] getIntegerArrayValueAttribute();
    String[] getStringValueArray();

    double[] getDoubleArrayAttribute(String attributeName);
    double[] getDoubleArrayAttribute(String attributeName, double[] defaultToReturnIfAttributeNotFound);
    boolean[] getBooleanArrayAttribute(String attributeName);
    int[] getIntegerArrayAttribute(String attributeName);
    String[] getStringArray(String attributeName);

    /**
     * Type the current node declares; writeNodeWithTypeAndValue writes type and value together for
     * map entries.
     */
    Class<?> getRequiredType();
    <T> T convertContainedValue(Class<T> castTo);
    <T> T convertContainedValue(Object value, Class<T> castTo);
    /**
     * Deprecated along with the strategy-based writeContainedValue in PersistWriter.
     */
    @Deprecated
    <T> T convertContainedValue(Object value, Class<T> castTo, ConversionStrategy<T> conversionStrategy);

    <T> T readValueFromChildNode(Class<T> castTo);

    /**
     * Read the value from the next node.
     * @param key a key value that identifies the value node.
     * @param castTo the expected value type.
     * @param <T> the expected value type.
     * @return a value.
     */
    <T> T readValueFromChildNode(Object key, Class<T> castTo);
}
