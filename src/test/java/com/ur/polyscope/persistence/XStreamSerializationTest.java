/*
 * Exercises serialization through SerializationFacade with the XStream factory installed before
 * each test. It covers object graphs with back references, versioned objects, aliases and omitted
 * fields, and a custom ConversionStrategy that drives PersistWriter and PersistReader over many
 * kinds of value. The strategy's reader must walk attributes and child nodes in the same order its
 * writer produced them, and the values it reads are compared with the originals.
 */
package com.ur.polyscope.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.ur.polyscope.persistence.versioning.Version;
import com.ur.polyscope.persistence.versioning.Versioned;

public class XStreamSerializationTest {

	/**
	 * Parent links make the graph cyclic, so the round trip must keep object identity.
	 */
	static class Node {
		String name;
		List<Node> children = new ArrayList<>();
		Node parent;
	}

	/**
	 * Its annotations are applied through fromClass in the alias test, giving the element
	 * "annotated" and dropping the omitted field.
	 */
	@XStreamAlias("annotated")
	static class Annotated {
		String kept = "kept";
		@XStreamOmitField
		String omitted = "omitted";
	}

	static class Document implements Versioned {
		Version version;

		public Version getVersion() {
			return version;
		}

		public void setVersion(Version version) {
			this.version = version;
		}
	}

	record Label(String text) implements XmlSerializable {
		public void write(PersistWriter persistWriter, String nodeName) {
			persistWriter.startNode(nodeName);
			persistWriter.addAttribute("text", text);
			persistWriter.endNode();
		}
	}

	/**
	 * A record compares array fields by reference, so the test checks the values with
	 * assertArrayEquals instead of Bag equality.
	 */
	record Bag(Object[] values, Options options) {
	}

	/**
	 * Adapts a writer lambda and a reader lambda to ConversionStrategy, so tests can declare
	 * strategies inline.
	 */
	static class Strategy<T> implements ConversionStrategy<T> {
		final Class<T> type;
		final BiConsumer<T, PersistWriter> writer;
		final Function<PersistReader, T> reader;

		Strategy(Class<T> type, BiConsumer<T, PersistWriter> writer, Function<PersistReader, T> reader) {
			this.type = type;
			this.writer = writer;
			this.reader = reader;
		}

		public Class<T> getType() {
			return type;
		}

		public void write(T value, PersistWriter persistWriter) {
			writer.accept(value, persistWriter);
		}

		public T read(PersistReader persistReader) {
			return reader.apply(persistReader);
		}
	}

	/**
	 * Used on both the writing and the reading side for contained Label values.
	 */
	static final Strategy<Label> LABEL_STRATEGY = new Strategy<>(Label.class,
			(label, w) -> w.addAttribute("text", label.text()), r -> new Label(r.getStringAttribute("text")));

	/**
	 * The factory is set through a static call on the facade, so it is installed again before each
	 * test.
	 */
	@Before
	public void setFactory() {
		SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
	}

	@Test
	public void objectGraphRoundTripsThroughTheFacade() {
		Node root = new Node();
		root.name = "root";
		Node child = new Node();
		child.name = "child";
		child.parent = root;
		root.children.add(child);

		StringWriter xml = new StringWriter();
		SerializationFacade.createMarshaller().toXML(root, xml);
		Node read = (Node) SerializationFacade.createUnmarshaller().fromXML(new StringReader(xml.toString()));
		assertEquals("child", read.children.get(0).name);
		// assertSame proves that the child's parent reference resolves to the read root itself,
		// not a copy.
		assertSame(read, read.children.get(0).parent);
	}

	@Test
	public void versionSerializesWithItsVersionedObject() {
		Document document = new Document();
		document.setVersion(new Version(1, 2, 3));
		String xml = SerializationFacade.createMarshaller().toXML(document);
		Versioned read = (Versioned) SerializationFacade.createUnmarshaller().fromXML(xml);
		assertEquals(new Version(1, 2, 3), read.getVersion());
	}

	@Test
	public void aliasOmitFieldAndFromClassShapeTheXml() {
		Serialization marshaller = SerializationFacade.createMarshaller();
		marshaller.alias("node", Node.class);
		// With children omitted, a fresh Node has only null fields left, so it is written as the
		// empty element <node/>.
		marshaller.omitField(Node.class, "children");
		marshaller.fromClass(Annotated.class);
		String xml = marshaller.toXML(new ArrayList<>(List.of(new Node(), new Annotated())));
		assertTrue(xml, xml.contains("<node/>") && xml.contains("<annotated>") && xml.contains("kept"));
		assertFalse(xml, xml.contains("children") || xml.contains("omitted"));
	}

	@Test
	public void conversionStrategyWritesAndReadsThroughPersistWriterAndReader() {
		TypedOptionsSection options = new TypedOptionsSection();
		options.setIntArray("ints", new int[] {1, 2});
		options.setObject("version", new Version(1, 0, 0));
		// Position matters: the writer and the reader address each kind of value by its index in
		// this array.
		Object[] values = {UUID.randomUUID(), TimeUnit.DAYS, 0.5, 7, true, 'c', "<&>", new String[] {"", ","}, "",
			"text", 42, TimeUnit.HOURS, new double[] {3}, new TimeUnit[] {TimeUnit.SECONDS}, new Version(2, 0, 1),
			new Label("child"), 9.5, new ArrayList<>(List.of("contained")), new Label("strategy")};
		Strategy<Bag> strategy = new Strategy<>(Bag.class, (bag, w) -> {
			Object[] v = bag.values();
			w.addAttribute("uuid", (UUID) v[0]);
			w.addAttribute("enum", (TimeUnit) v[1]);
			w.addAttribute("double", (double) v[2]);
			w.addAttribute("int", (int) v[3]);
			w.addAttribute("boolean", (boolean) v[4]);
			w.addAttribute("char", (char) v[5]);
			w.addAttribute("string", (String) v[6]);
			w.addAttribute("strings", (String[]) v[7]);
			// An attribute with no value; the reader still sees it as present and reads it as an
			// empty string, matching the "" at index 8.
			w.addEmptyAttribute("empty");
			w.startNode("text");
			w.addValue((String) v[9]);
			w.endNode();
			w.startNode("int");
			w.writeNodeWithValue(v[10]);
			w.endNode();
			w.startNode("enum");
			w.writeNodeWithValue(v[11]);
			w.endNode();
			w.createNodeWithValueAttribute("doubles", (double[]) v[12]);
			// The enums are written as their names, and the reader turns them back into a TimeUnit
			// array for index 13.
			w.createNodeWithValueAttribute("enums", new String[] {"SECONDS"});
			w.writeNodeWithValue(v[14]);
			w.writeNodeWithValue("child", v[15]);
			w.writeNodeWithTypeAndValue("entry", v[16]);
			w.startNode("contained");
			w.writeContainedValue(v[17]);
			w.endNode();
			w.startNode("strategy");
			w.writeContainedValue((Label) v[18], LABEL_STRATEGY);
			w.endNode();
			w.startNode("options");
			w.addValue(bag.options());
			w.endNode();
		}, r -> {
			// True as soon as any listed attribute exists, even one with an empty value.
			assertTrue(r.hasOneOfAttributes("missing", "empty"));
			assertFalse(r.hasOneOfAttributes("missing"));
			Object[] v = {r.getUUIDAttribute("uuid", null), r.getEnumAttribute("enum", TimeUnit.class),
				r.getDoubleAttribute("double"), r.getIntegerAttribute("int"), r.getBooleanAttribute("boolean"),
				r.getCharAttribute("char"), r.getStringAttribute("string"), r.getStringArray("strings"),
				r.getStringAttribute("empty"), null, null, null, null, null, null, null, null, null, null};
			// moveToChildNode and nextNode step through the child nodes in the order they were
			// written, and moveToParentNode climbs back, so reordering either side breaks the
			// match.
			r.moveToChildNode();
			v[9] = r.getStringValue();
			r.nextNode();
			v[10] = r.getIntegerValue();
			r.nextNode();
			v[11] = r.getEnumValue(TimeUnit.class);
			r.nextNode();
			v[12] = r.getDoubleArrayValueAttribute();
			r.nextNode();
			v[13] = r.getEnumArrayAttribute(TimeUnit.class);
			r.moveToParentNode();
			v[14] = r.readValueFromChildNode(Version.class);
			r.moveToChildNode();
			assertTrue(r.isNode("child"));
			v[15] = new Label(r.getStringAttribute("text"));
			r.nextNode();
			// The entry was written together with its type, so the reader converts it without
			// naming a type itself.
			v[16] = r.convertContainedValue(r.getRequiredType());
			r.nextNode();
			v[17] = r.convertContainedValue(ArrayList.class);
			r.nextNode();
			// The same LABEL_STRATEGY that wrote the contained label converts it back.
			v[18] = r.convertContainedValue(null, Label.class, LABEL_STRATEGY);
			r.nextNode();
			Options readOptions = r.getOptionsValue();
			r.moveToParentNode();
			// No child node may be left unread after the options.
			assertFalse(r.hasMoreNodes());
			return new Bag(v, readOptions);
		});

		Serialization marshaller = SerializationFacade.createMarshaller();
		// Both sides need the strategy: the marshaller to write a Bag and the unmarshaller to read
		// it.
		marshaller.registerConversionStrategy(strategy);
		Serialization unmarshaller = SerializationFacade.createUnmarshaller();
		unmarshaller.registerConversionStrategy(strategy);
		String xml = marshaller.toXML(new Bag(values, options));
		Bag read = (Bag) unmarshaller.fromXML(xml);

		// The XML is the failure message, so a mismatch shows what was written.
		assertArrayEquals(xml, values, read.values());
		assertTrue(xml, options.equivalent(read.options()));
	}

	@Test
	public void readerErrorPaths() {
		Serialization unmarshaller = SerializationFacade.createUnmarshaller();
		unmarshaller.alias("label", Label.class);
		// No writer is given because this test only unmarshals; the alias maps the label element
		// to Label.
		unmarshaller.registerConversionStrategy(new Strategy<>(Label.class, null, r -> {
			assertEquals(2.5, r.getDoubleAttribute("missing", 2.5), 0);
			assertEquals(TimeUnit.DAYS, r.getEnumAttribute("missing", TimeUnit.class, TimeUnit.DAYS));
			// Without a default, a missing integer attribute throws NumberFormatException.
			assertThrows(NumberFormatException.class, () -> r.getIntegerAttribute("missing"));
			UnableToConvertValue e = assertThrows(UnableToConvertValue.class, () -> r.readValueFromChildNode(Integer.class));
			// The exception message is carried out in the Label, so the outer test can check its
			// prefix.
			return new Label(e.getMessage());
		}));
		Label label = (Label) unmarshaller.fromXML("<label><n>abc</n></label>");
		assertTrue(label.text(), label.text().startsWith("class java.lang.Integer: "));
	}
}
