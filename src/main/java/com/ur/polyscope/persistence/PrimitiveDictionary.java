package com.ur.polyscope.persistence;

import java.util.Set;

/**
 * Keyed store of primitive values and primitive arrays. Each getter takes the value to return when
 * nothing usable is stored under the key.
 */
public interface PrimitiveDictionary {
	Boolean getBoolean(String key, Boolean defaultValue);
	Integer getInteger(String key, Integer defaultValue);
	Long getLong(String key, Long defaultValue);
	Float getFloat(String key, Float defaultValue);
	Double getDouble(String key, Double defaultValue);
	/**
	 * Boxed types let callers pass null as the default.
	 */
	String getString(String key, String defaultValue);

	boolean[] getBooleanArray(String key, boolean[] defaultValue);
	int[] getIntArray(String key, int[] defaultValue);
	long[] getLongArray(String key, long[] defaultValue);
	float[] getFloatArray(String key, float[] defaultValue);
	double[] getDoubleArray(String key, double[] defaultValue);
	String[] getStringArray(String key, String[] defaultValue);

	/**
	 * Setters take boxed values, so null can be passed as a value.
	 */
	void setBoolean(String key, Boolean value);
	void setInteger(String key, Integer value);
	void setLong(String key, Long value);
	void setFloat(String key, Float value);
	void setDouble(String key, Double value);
	void setString(String key, String value);

	void setBooleanArray(String key, boolean[] value);
	void setIntArray(String key, int[] value);
	void setLongArray(String key, long[] value);
	void setFloatArray(String key, float[] value);
	void setDoubleArray(String key, double[] value);
	void setStringArray(String key, String[] value);

	/**
	 *
	 * @param optionsString a string representation of the options to load.
	 */
	void loadFromStringRepresentation(String optionsString);

	/**
	 * @return Returns a Set of the keys, with no guarantees about order.
	 */
	public Set<String> getKeys();

	/**
	 * In TypedOptionsSection this is true for a key held as either a typed or a primitive value.
	 */
	boolean isSet( String key );

	/**
	 * Remove any value for the specified key.
	 * @param key  Key to search for
	 * @return true if the key was found and thus removed from the map,
	 * else false
	 */
	boolean remove(String key);

	/**
	 * Checks if two PrimitiveDictionary instances are equivalent.
	 * @param other The PrimitiveDictionary (Options) instance against which to compare for equivalence.
	 * @return true if the PrimitiveDictionary instances are equivalent. Otherwise, returns false.
	 */
	boolean equivalent(PrimitiveDictionary other);
}
