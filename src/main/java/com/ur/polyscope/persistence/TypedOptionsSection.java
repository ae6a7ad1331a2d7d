/*
 * Adds a second, insertion-ordered map of arbitrary objects to OptionsSection's primitive key
 * store. Each setter here, and setObject, first calls remove so the new value replaces any typed
 * or primitive value under that key. getKeys, isSet and remove look at both maps, while get and
 * getObject read only the typed map. clone and copy build a new section from both maps.
 */
package com.ur.polyscope.persistence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TypedOptionsSection extends OptionsSection implements Options {
	private final Map<String, Object> typedOptionsMap = new LinkedHashMap<String, Object>();

	public TypedOptionsSection() {
	}

	/**
	 * Copies only the primitive entries of the given section; the typed map starts empty.
	 */
	public TypedOptionsSection(OptionsSection optionsSection) {
		this.keyToValues.putAll(optionsSection.keyToValues);
	}

	// Used for cloning
	public TypedOptionsSection(Map<String, String> primitiveOptionsMap, Map<String, Object> typedOptionsMap) {
		super(primitiveOptionsMap);
		// Entries are copied one by one, so later puts or removes here leave the caller's map
		// unchanged, though the value objects themselves are shared.
		for(String key : typedOptionsMap.keySet()) {
			this.typedOptionsMap.put(key, typedOptionsMap.get(key));
		}
	}

	/**
	 * The primitive store starts from a new empty HashMap.
	 */
	public TypedOptionsSection(Map<String, Object> typedOptionsMap) {
		this(new HashMap<String, String>(), typedOptionsMap);
	}

	/**
	 * A key stored in both maps appears once, and a HashSet is used, so the order is unspecified.
	 */
	public Set<String> getKeys() {
		HashSet<String> keys = new HashSet<String>();
		keys.addAll(typedOptionsMap.keySet());
		keys.addAll(super.getKeys());
		return keys;
	}

	@Override
	public boolean isSet(String key) {
		return typedOptionsMap.containsKey(key) || super.isSet(key);
	}

	public boolean remove(String key) {
		// Short-circuits: when the typed map held the key, super.remove is not called.
		return typedOptionsMap.keySet().remove(key) || super.remove(key);
	}

	@Override
	public <T> T get(String key, T defaultValue, Class<T> clazz) {
		// Only the typed map is read, so primitive values are never returned. The stored value
		// must be non-null and an instance of clazz: a stored Integer 5 read with Long.class, or
		// with int.class, yields defaultValue.
		Object value = typedOptionsMap.get(key);
		if (value != null && clazz.isAssignableFrom(value.getClass()))
			return (T)value;

		return defaultValue;
	}

	@Override
	@Deprecated
	public Object getObject(String key) {
		return typedOptionsMap.get(key);
	}

	public void setObject(String key, Object object) {
		// Removing first also moves a re-set key to the end of the LinkedHashMap's iteration
		// order.
		remove(key);
		typedOptionsMap.put(key, object);
	}

	@Override
	public TypedOptionsSection clone() {
		// Passes both maps to the cloning constructor, which copies the typed entries into a new
		// map.
		return new TypedOptionsSection(keyToValues, typedOptionsMap);
	}

	/**
	 * Iterates over primitive entries only; typed entries come from getTypedIterator.
	 */
	public Iterator<Map.Entry<String, String>> getPrimitivesIterator() {
		return super.iterator();
	}

	public Iterator<Map.Entry<String, Object>> getTypedIterator() {
		return typedOptionsMap.entrySet().iterator();
	}

    @Override
    public boolean equivalent(PrimitiveDictionary other)
    {
		// Any other PrimitiveDictionary is never equivalent, even with the same content. Typed
		// maps are compared with Map.equals, which ignores order, and then the primitive values
		// are checked by super.equivalent.
		if ( other instanceof TypedOptionsSection )
        {
			TypedOptionsSection options = (TypedOptionsSection)other;
            return typedOptionsMap.equals ( options.typedOptionsMap )
                    && super.equivalent ( other );
        }
        return false;
    }

	// Each setter removes any existing value for the key (typed or primitive)
	// before storing the new primitive value.

	@Override
	public void setBoolean(String option, Boolean value) {
		remove(option);
		super.setBoolean(option, value);
	}

	@Override
	public void setInteger(String option, Integer value) {
		remove(option);
		super.setInteger(option, value);
	}

	@Override
	public void setDouble(String key, Double value) {
		remove(key);
		super.setDouble(key, value);
	}

	@Override
	public void setEnum(String key, Enum<?> value) {
		remove(key);
		super.setEnum(key, value);
	}

	@Override
	public void setLong(String option, Long value) {
		remove(option);
		super.setLong(option, value);
	}

	@Override
	public void setFloat(String option, Float value) {
		remove(option);
		super.setFloat(option, value);
	}

	@Override
	public void setString(String option, String value) {
		remove(option);
		super.setString(option, value);
	}

	@Override
	public void setUUID(String optionName, UUID value) {
		remove(optionName);
		super.setUUID(optionName, value);
	}

	@Override
	public void setArrayOfFloatArrays(String option, float[][] value) {
		remove(option);
		super.setArrayOfFloatArrays(option, value);
	}

	@Override
	public void setArrayOfDoubleArrays(String key, double[][] value) {
		remove(key);
		super.setArrayOfDoubleArrays(key, value);
	}

	@Override
	public void setStringArray(String option, String[] value) {
		remove(option);
		super.setStringArray(option, value);
	}

	@Override
	public void setDoubleArray(String option, double[] value) {
		remove(option);
		super.setDoubleArray(option, value);
	}

	@Override
	public void setIntArray(String option, int[] value) {
		remove(option);
		super.setIntArray(option, value);
	}

	@Override
	public void setLongArray(String option, long[] value) {
		remove(option);
		super.setLongArray(option, value);
	}

	@Override
	public void setFloatArray(String option, float[] value) {
		remove(option);
		super.setFloatArray(option, value);
	}

	@Override
	public void setBooleanArray(String option, boolean[] value) {
		remove(option);
		super.setBooleanArray(option, value);
	}

	/**
	 * The given callback is not stored.
	 */
	@Override
	public void setCallback(Callback callback) {
		//Ignore.
	}

	@Override
	public TypedOptionsSection copy() {
		// Builds a new section in the same way as clone.
		return new TypedOptionsSection(keyToValues, typedOptionsMap);
	}
}
