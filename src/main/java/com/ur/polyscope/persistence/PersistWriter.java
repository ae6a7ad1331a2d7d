package com.ur.polyscope.persistence;

import java.util.UUID;

/**
 * Interface to abstract writing out persisted data. In practice
 * we are going to use XML.
 */
public interface PersistWriter
{
    /** Start a new node. Must call endNode() after this */
    void startNode(String nodeName);

    /** Must call after startNode() */
    void endNode();

    /**
     * Should be followed by a call to endNode().
     * **/
    @Deprecated
    void addEmptyAttribute(String attributeName);

    /**
     * Attributes go on the node opened by the most recent startNode, so they must be added before
     * its endNode.
     */
    void addAttribute(String attributeName, double value);
    void addAttribute(String attributeName, int value);
    void addAttribute(String attributeName, boolean value);
    void addAttribute(String attributeName, char value);
    void addAttribute(String attributeName, String value);
    void addAttribute(String attributeName, Enum<?> enumValue);
    void addAttribute(String attributeName, UUID uuid);
    /**
     * Array forms pair with the get*ArrayAttribute readers in PersistReader.
     */
    void addAttribute(String attributeName, double[] value);
    void addAttribute(String attributeName, boolean[] value);
    void addAttribute(String attributeName, int[] value);
    void addAttribute(String attributeName, String[] value);

    // Add value to the current tree node.
    void addValue(String value);
    /**
     * Writes an Options value under the current node; PersistReader.getOptionsValue is the
     * matching reader.
     */
    void addValue(Options value);

    /**
     * Create xml looking like this: <nodeName>value</nodeName>
     */
    void createNodeWithValue(String key, String value);

    /**
     * These write a node whose array value is stored as an attribute; the get*ArrayValueAttribute
     * readers in PersistReader read them back.
     */
    void createNodeWithValueAttribute(String attributeName, double[] value);
    void createNodeWithValueAttribute(String attributeName, boolean[] value);
    void createNodeWithValueAttribute(String attributeName, int[] value);
    void createNodeWithValueAttribute(String attributeName, String[] value);

    /**
     * The given value will be added as a child of the current node.
     * @param containedValue the value to add.
     */
    @Deprecated
    void writeContainedValue(Object containedValue);

    /**
     * If containedValue is a simple value then just write it, if it's not, then wrap it in a node.
     * @param containedValue the value/node to add.
     */
    void writeNodeWithValue(Object containedValue);

    /**
     * Same as the one-argument form, with the key naming the node.
     */
    void writeNodeWithValue(String key, Object containedValue);

    /**
     * This is used when writing out values in maps, together with the type of the given value.
     * @param key the map key.
     * @param containedValue the map value.
     */
    void writeNodeWithTypeAndValue(String key, Object containedValue);

    /**
     * Deprecated; the matching reader is the deprecated strategy overload of
     * convertContainedValue.
     */
    @Deprecated
    <T> void writeContainedValue(T containedValue, ConversionStrategy<T> conversionStrategy);

}
