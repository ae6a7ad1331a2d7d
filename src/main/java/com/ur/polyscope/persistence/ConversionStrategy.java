package com.ur.polyscope.persistence;

/**
 * Writes values of its type through a PersistWriter and reads them back through a PersistReader.
 * Registered with Serialization.registerConversionStrategy.
 */
public interface ConversionStrategy<T>
{
	/** The type this strategy converts. */
	Class<T> getType();

	void write(T value, PersistWriter persistWriter);

	T read(PersistReader persistReader);
}
