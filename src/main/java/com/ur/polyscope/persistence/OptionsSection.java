/*
 * Keeps every entry as a string in an insertion-ordered map. Setters turn values into strings,
 * with arrays joined by encode, and a null value removes the key; getters parse the stored string
 * back and return the given default when the key is missing or the string does not parse. toString
 * and loadFromStringRepresentation apply the same encoding to the alternating keys and values of
 * the whole section, and XStreamPersistWriter and XStreamPersistReader reuse encode and decode for
 * array attributes.
 */
package com.ur.polyscope.persistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

/**
 * Primitive entries, each held as a String. Arrays, and the string representation of the whole
 * section, use one encoding: every element is followed by SEPARATOR, and SEPARATOR or ESCAPE
 * inside an element is preceded by ESCAPE.
 */
public class OptionsSection implements PrimitiveDictionary {
	private static final char SEPARATOR = ',';
	private static final char ESCAPE = '\\';

	/**
	 * Insertion order makes toString list entries in the order they were first set; setting an
	 * existing key again keeps its place.
	 */
	final Map<String, String> keyToValues = new LinkedHashMap<String, String>();

	public OptionsSection() {
	}

	public OptionsSection(Map<String, String> keyToValues) {
		this.keyToValues.putAll(keyToValues);
	}

	/**
	 * Only the exact strings "true" and "false" parse; "TRUE" or "yes" gives the default.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		return parse(key, defaultValue, OptionsSection::parseBoolean);
	}

	public Integer getInteger(String key, Integer defaultValue) {
		return parse(key, defaultValue, Integer::valueOf);
	}

	public Long getLong(String key, Long defaultValue) {
		return parse(key, defaultValue, Long::valueOf);
	}

	public Float getFloat(String key, Float defaultValue) {
		return parse(key, defaultValue, Float::valueOf);
	}

	public Double getDouble(String key, Double defaultValue) {
		return parse(key, defaultValue, Double::valueOf);
	}

	/**
	 * Returns the stored string as is, even for an entry set by an array setter, for example
	 * "640,480," for {640, 480}.
	 */
	public String getString(String key, String defaultValue) {
		return keyToValues.getOrDefault(key, defaultValue);
	}

	public boolean[] getBooleanArray(String key, boolean[] defaultValue) {
		return parse(key, defaultValue, OptionsSection::toBooleanArray);
	}

	public int[] getIntArray(String key, int[] defaultValue) {
		return parse(key, defaultValue, OptionsSection::toIntArray);
	}

	public long[] getLongArray(String key, long[] defaultValue) {
		return parse(key, defaultValue, value -> Longs.toArray(decode(value, Long::valueOf)));
	}

	public float[] getFloatArray(String key, float[] defaultValue) {
		return parse(key, defaultValue, value -> Floats.toArray(decode(value, Float::valueOf)));
	}

	public double[] getDoubleArray(String key, double[] defaultValue) {
		return parse(key, defaultValue, OptionsSection::toDoubleArray);
	}

	public String[] getStringArray(String key, String[] defaultValue) {
		return parse(key, defaultValue, OptionsSection::decode);
	}

	public void setBoolean(String key, Boolean value) {
		// Objects.toString with a null default passes a null value on to put, which removes the
		// key.
		put(key, Objects.toString(value, null));
	}

	public void setInteger(String key, Integer value) {
		put(key, Objects.toString(value, null));
	}

	public void setLong(String key, Long value) {
		put(key, Objects.toString(value, null));
	}

	public void setFloat(String key, Float value) {
		put(key, Objects.toString(value, null));
	}

	public void setDouble(String key, Double value) {
		put(key, Objects.toString(value, null));
	}

	public void setString(String key, String value) {
		put(key, value);
	}

	public void setEnum(String key, Enum<?> value) {
		put(key, value == null ? null : value.name());
	}

	public void setUUID(String key, UUID value) {
		put(key, Objects.toString(value, null));
	}

	public void setBooleanArray(String key, boolean[] value) {
		put(key, value == null ? null : encode(Booleans.asList(value)));
	}

	public void setIntArray(String key, int[] value) {
		put(key, value == null ? null : encode(Ints.asList(value)));
	}

	public void setLongArray(String key, long[] value) {
		put(key, value == null ? null : encode(Longs.asList(value)));
	}

	public void setFloatArray(String key, float[] value) {
		put(key, value == null ? null : encode(Floats.asList(value)));
	}

	public void setDoubleArray(String key, double[] value) {
		put(key, value == null ? null : encode(Doubles.asList(value)));
	}

	public void setStringArray(String key, String[] value) {
		put(key, value == null ? null : encode(Arrays.asList(value)));
	}

	public void setArrayOfFloatArrays(String key, float[][] value) {
		// Each row is encoded first and then the list of row strings is encoded again, so the row
		// separators get escaped: {{1, 2}} becomes "1.0\,2.0\,,".
		put(key, value == null ? null : encode(Lists.transform(Arrays.asList(value), row -> encode(Floats.asList(row)))));
	}

	public void setArrayOfDoubleArrays(String key, double[][] value) {
		put(key, value == null ? null : encode(Lists.transform(Arrays.asList(value), row -> encode(Doubles.asList(row)))));
	}

	/**
	 * Reads the string that toString() gives, entry by entry through setString.
	 */
	public void loadFromStringRepresentation(String optionsString) {
		String[] keysAndValues = decode(optionsString);
		// Keys and values alternate. The loop condition skips an unpaired last element, and
		// existing entries not named in the string are kept.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			setString(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	/**
	 * For name = "front, left" and resolution = "640,480," this gives "name,front\,
	 * left,resolution,640\,480\,,".
	 */
	public String toString() {
		List<String> keysAndValues = new ArrayList<String>();
		for (Map.Entry<String, String> entry : keyToValues.entrySet()) {
			keysAndValues.add(entry.getKey());
			keysAndValues.add(entry.getValue());
		}
		return encode(keysAndValues);
	}

	public Set<String> getKeys() {
		// The copy is a HashSet, so it does not keep insertion order, and changing it does not
		// change the section.
		return new HashSet<String>(keyToValues.keySet());
	}

	public boolean isSet(String key) {
		return keyToValues.containsKey(key);
	}

	public boolean remove(String key) {
		// Stored values are never null, so a null result from the map means the key was absent.
		return keyToValues.remove(key) != null;
	}

	public Iterator<Map.Entry<String, String>> iterator() {
		return keyToValues.entrySet().iterator();
	}

	public boolean equivalent(PrimitiveDictionary other) {
		// Map equality ignores entry order, and any subclass of OptionsSection can match.
		return other instanceof OptionsSection && keyToValues.equals(((OptionsSection) other).keyToValues);
	}

	public OptionsSection copy() {
		return new OptionsSection(keyToValues);
	}

	// A null value stores nothing.
	private void put(String key, String value) {
		if (value == null) {
			keyToValues.remove(key);
		} else {
			keyToValues.put(key, value);
		}
	}

	/**
	 * Decode and parser errors are all RuntimeExceptions, such as NumberFormatException, so any
	 * malformed value yields the default.
	 */
	private <T> T parse(String key, T defaultValue, Function<String, T> parser) {
		String value = keyToValues.get(key);
		try {
			return value == null ? defaultValue : parser.apply(value);
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	static Boolean parseBoolean(String value) {
		if (!value.equals("true") && !value.equals("false")) {
			throw new IllegalArgumentException("Not a boolean: " + value);
		}
		return Boolean.valueOf(value);
	}

	/**
	 * Every element, the last included, is followed by a separator. So an empty list encodes as ""
	 * while a list of one empty string encodes as ",". For {640, 480} the result is "640,480,".
	 */
	static String encode(Iterable<?> values) {
		StringBuilder encoded = new StringBuilder();
		for (Object value : values) {
			for (char c : String.valueOf(value).toCharArray()) {
				if (c == SEPARATOR || c == ESCAPE) {
					encoded.append(ESCAPE);
				}
				encoded.append(c);
			}
			encoded.append(SEPARATOR);
		}
		return encoded.toString();
	}

	static String[] decode(String encoded) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < encoded.length(); i++) {
			char c = encoded.charAt(i);
			// A separator ends the current element, and an escaped character is appended
			// literally, so "a\,b," decodes to the single element "a,b".
			if (c == SEPARATOR) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c == ESCAPE ? encoded.charAt(++i) : c);
			}
		}
		// Text left after the last separator means the final element was not terminated, which
		// encode never produces.
		if (value.length() > 0) {
			throw new IllegalArgumentException("Unterminated value: " + encoded);
		}
		return values.toArray(new String[0]);
	}

	static <T> List<T> decode(String encoded, Function<String, T> parser) {
		// Lists.transform is a lazy view, so the parser runs when the primitive toArray helpers
		// read each element, inside parse's try block.
		return Lists.transform(Arrays.asList(decode(encoded)), parser::apply);
	}

	static boolean[] toBooleanArray(String encoded) {
		return Booleans.toArray(decode(encoded, OptionsSection::parseBoolean));
	}

	static int[] toIntArray(String encoded) {
		return Ints.toArray(decode(encoded, Integer::valueOf));
	}

	static double[] toDoubleArray(String encoded) {
		return Doubles.toArray(decode(encoded, Double::valueOf));
	}
}
