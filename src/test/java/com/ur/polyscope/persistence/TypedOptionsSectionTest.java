/*
 * Pins down TypedOptionsSection behaviour: typed setters and getters with defaults, the
 * Persistable copy path, the round trip through the string form, keeping each key in either the
 * primitive or the typed store, and independent clones and copies. Each test builds its own
 * section, so no state is shared between tests.
 */
package com.ur.polyscope.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TypedOptionsSectionTest {

	@Test
	public void valuesAndArraysAreReadBackWithDefaults() {
		TypedOptionsSection options = new TypedOptionsSection();
		UUID uuid = UUID.randomUUID();
		options.setBoolean("boolean", true);
		options.setInteger("integer", -7);
		options.setLong("long", Long.MAX_VALUE);
		options.setFloat("float", 1.5f);
		options.setDouble("double", 0.1);
		options.setEnum("enum", TimeUnit.SECONDS);
		options.setUUID("uuid", uuid);
		options.setBooleanArray("booleans", new boolean[] {true, false});
		options.setIntArray("ints", new int[] {1, -2});
		// An empty array is stored and read back as empty, not treated as unset.
		options.setLongArray("longs", new long[] {});
		options.setFloatArray("floats", new float[] {0.25f});
		options.setDoubleArray("doubles", new double[] {1e300});
		// Empty strings, commas and backslashes inside elements must survive, including a trailing
		// empty element.
		options.setStringArray("strings", new String[] {"", "x,y", "back\\slash", ""});
		// Setting null leaves the key unset rather than storing a value.
		options.setInteger("unset", null);

		assertEquals(true, options.getBoolean("boolean", false));
		assertEquals(Integer.valueOf(-7), options.getInteger("integer", 0));
		assertEquals(Long.valueOf(Long.MAX_VALUE), options.getLong("long", 0L));
		assertEquals(Float.valueOf(1.5f), options.getFloat("float", 0f));
		assertEquals(Double.valueOf(0.1), options.getDouble("double", 0.0));
		// Enums and UUIDs are stored as text, so getString returns the enum name and the UUID's
		// string form.
		assertEquals("SECONDS", options.getString("enum", null));
		assertEquals(uuid.toString(), options.getString("uuid", null));
		assertArrayEquals(new boolean[] {true, false}, options.getBooleanArray("booleans", null));
		assertArrayEquals(new int[] {1, -2}, options.getIntArray("ints", null));
		assertArrayEquals(new long[] {}, options.getLongArray("longs", null));
		assertArrayEquals(new float[] {0.25f}, options.getFloatArray("floats", null), 0f);
		assertArrayEquals(new double[] {1e300}, options.getDoubleArray("doubles", null), 0.0);
		assertArrayEquals(new String[] {"", "x,y", "back\\slash", ""}, options.getStringArray("strings", null));

		// Absent, null and unparsable values give the default.
		assertFalse(options.isSet("unset"));
		assertEquals("none", options.getString("unset", "none"));
		// Mismatched types fall back to the default: "SECONDS" isn't an integer, getBoolean on -7
		// yields false, and neither a scalar nor a string array reads as an int array.
		assertEquals(Integer.valueOf(3), options.getInteger("enum", 3));
		assertEquals(Boolean.FALSE, options.getBoolean("integer", false));
		int[] fallback = {9};
		assertArrayEquals(fallback, options.getIntArray("integer", fallback));
		assertArrayEquals(fallback, options.getIntArray("strings", fallback));
	}

	@Test
	public void persistableCopiesItselfThroughOptions() {
		// A local Persistable writes itself through the Options interface and reads itself back
		// with defaults, once through a typed getter and once through get with a class.
		class Point implements Persistable {
			int x;
			String label;

			public void copyTo(Options dest) {
				dest.setInteger("x", x);
				dest.setObject("label", label);
			}

			public void readFrom(Options src) {
				x = src.getInteger("x", 0);
				label = src.get("label", "none", String.class);
			}
		}
		Point point = new Point();
		point.x = 4;
		point.label = "origin";
		Options options = new TypedOptionsSection();
		point.copyTo(options);
		Point copy = new Point();
		copy.readFrom(options);
		assertEquals(4, copy.x);
		assertEquals("origin", copy.label);
	}

	@Test
	public void stringRepresentationRoundTrips() {
		TypedOptionsSection options = new TypedOptionsSection();
		// Commas and backslashes in both key and value, an empty value and nested arrays must all
		// survive toString followed by loadFromStringRepresentation.
		options.setString("key, with\\specials", "value,\\,");
		options.setString("empty", "");
		options.setArrayOfDoubleArrays("grid", new double[][] {{1, 2}, {}});
		options.setArrayOfFloatArrays("floats", new float[][] {{0.5f}});

		TypedOptionsSection loaded = new TypedOptionsSection();
		loaded.loadFromStringRepresentation(options.toString());
		assertTrue(loaded.equivalent(options));
		assertEquals("value,\\,", loaded.getString("key, with\\specials", null));
	}

	@Test
	public void eachKeyIsHeldInOneMapOnly() {
		TypedOptionsSection options = new TypedOptionsSection();
		// Setting a primitive for a key drops its typed value, and setting an object below drops
		// the primitive, so each key sits in one store only.
		options.setObject("key", 1.5);
		options.setInteger("key", 2);
		assertNull(options.getObject("key"));

		options.setObject("key", "typed");
		assertEquals(Integer.valueOf(0), options.getInteger("key", 0));
		assertEquals(1, options.getKeys().size());
		assertFalse(options.getPrimitivesIterator().hasNext());
		assertEquals("typed", options.getTypedIterator().next().getValue());

		// This string form holds the key, then the value, each ended by a comma; loading it
		// replaces the typed entry with a primitive one.
		options.loadFromStringRepresentation("key,primitive,");
		assertNull(options.getObject("key"));
		assertEquals("primitive", options.getString("key", null));
		// remove reports whether anything was removed, so a second call returns false.
		assertTrue(options.remove("key"));
		assertFalse(options.remove("key"));

		// A key set to a null object can still be removed, and isSet is false afterwards.
		options.setObject("null", null);
		assertTrue(options.remove("null"));
		assertFalse(options.isSet("null"));
	}

	@Test
	public void cloneAndCopyAreIndependentOfTheirSource() {
		TypedOptionsSection options = new TypedOptionsSection();
		options.setInteger("primitive", 1);
		options.setObject("typed", "a");
		TypedOptionsSection clone = options.clone();
		// An OptionsSection built on the same keyToValues map and then copied must not see later
		// writes to the source.
		OptionsSection copy = new OptionsSection(options.keyToValues).copy();

		options.setInteger("primitive", 2);
		options.remove("typed");
		// The clone keeps both the old primitive and the typed value removed from the source.
		assertEquals(Integer.valueOf(1), clone.getInteger("primitive", 0));
		assertEquals("a", clone.getObject("typed"));
		assertEquals(Integer.valueOf(1), copy.getInteger("primitive", 0));
	}

	@Test
	public void equivalentComparesBothMaps() {
		TypedOptionsSection options = new TypedOptionsSection();
		options.setInteger("primitive", 1);
		options.setObject("typed", "a");
		// copy yields an equivalent section; changing either a typed or a primitive value breaks
		// equivalence.
		TypedOptionsSection other = options.copy();
		assertTrue(options.equivalent(other));
		other.setObject("typed", "b");
		assertFalse(options.equivalent(other));
		other.setObject("typed", "a");
		other.setInteger("primitive", 2);
		assertFalse(options.equivalent(other));
		// Sharing keyToValues isn't enough: a plain OptionsSection built on it isn't equivalent to
		// this typed section.
		assertFalse(options.equivalent(new OptionsSection(options.keyToValues)));
	}
}
