/*
 * Adapts a ConversionStrategy to XStream's Converter interface. canConvert accepts only the
 * strategy's exact type, and marshal and unmarshal wrap XStream's stream, context and mapper in
 * XStreamPersistWriter or XStreamPersistReader, so the strategy works only through PersistWriter
 * and PersistReader.
 */
package com.ur.polyscope.persistence;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * An XStream converter that hands the values of a ConversionStrategy's type to that strategy.
 */
class ConversionStrategyConverter<T> implements Converter {
	private final ConversionStrategy<T> strategy;
	private final Mapper mapper;

	ConversionStrategyConverter(ConversionStrategy<T> strategy, Mapper mapper) {
		this.strategy = strategy;
		this.mapper = mapper;
	}

	public boolean canConvert(Class type) {
		// Uses equals rather than isAssignableFrom, so subclasses of the type are left to other
		// converters.
		return strategy.getType().equals(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		strategy.write(strategy.getType().cast(source), new XStreamPersistWriter(writer, context, mapper));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return strategy.read(new XStreamPersistReader(reader, context, mapper));
	}
}
