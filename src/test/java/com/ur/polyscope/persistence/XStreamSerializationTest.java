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
import java.util.Arrays;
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

    static class Node {
        String name;
        List<Node> children = new ArrayList<>();
        Node parent;
        transient String cache;
    }

    @XStreamAlias("annotated")
    static class Annotated {
        String kept = "kept";
        @XStreamOmitField
        String omitted = "omitted";
    }

    static class Document implements Versioned {
        Version version;
        String title = "title";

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

    record Bag(Object[] values, Options options) {
    }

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

    static final Strategy<Label> LABEL_STRATEGY = new Strategy<>(Label.class,
            (label, w) -> w.addAttribute("text", label.text()), r -> new Label(r.getStringAttribute("text")));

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
        root.cache = "not written";

        StringWriter xml = new StringWriter();
        SerializationFacade.createMarshaller().toXML(root, xml);
        Node read = (Node) SerializationFacade.createUnmarshaller().fromXML(new StringReader(xml.toString()));
        assertEquals("child", read.children.get(0).name);
        assertSame(read, read.children.get(0).parent);
        assertEquals(null, read.cache);

        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        assertEquals(xml.toString(), SerializationFacade.createMarshaller().toXML(unmarshaller.fromXML(xml.toString())));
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
        marshaller.omitField(Node.class, "children");
        marshaller.fromClass(Annotated.class);
        Node node = new Node();
        node.name = "n";
        String xml = marshaller.toXML(new ArrayList<>(List.of(node, new Annotated())));
        assertTrue(xml, xml.contains("<node>") && xml.contains("<annotated>") && xml.contains("kept"));
        assertFalse(xml, xml.contains("children") || xml.contains("omitted"));

        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        unmarshaller.alias("node", Node.class);
        unmarshaller.fromClass(Annotated.class);
        assertEquals("n", ((Node) ((List<?>) unmarshaller.fromXML(xml)).get(0)).name);
    }

    @Test
    public void conversionStrategyWritesAndReadsThroughPersistWriterAndReader() {
        TypedOptionsSection options = new TypedOptionsSection();
        options.setIntArray("ints", new int[] {1, 2});
        options.setString("text_key", "a, b");
        options.setObject("version", new Version(1, 0, 0));
        options.setObject("label", new Label("typed"));
        Object[] values = {UUID.randomUUID(), TimeUnit.DAYS, 0.5, 0.25f, 7, true, 'c', "name <&>",
            new double[] {1, 2}, new boolean[] {true}, new int[] {}, new String[] {"", ","}, "",
            "text", 42, 'x', false, 1.5, TimeUnit.HOURS,
            new double[] {3}, new boolean[] {false, true}, new int[] {4}, new String[] {"s,t"},
            new TimeUnit[] {TimeUnit.SECONDS}, new Version(2, 0, 1), new Label("child"),
            new Version(3, 1, 0), 9.5, new ArrayList<>(List.of("contained")), new Label("strategy")};
        Strategy<Bag> strategy = new Strategy<>(Bag.class, (bag, w) -> {
            Object[] v = bag.values();
            w.addAttribute("uuid", (UUID) v[0]);
            w.addAttribute("enum", (TimeUnit) v[1]);
            w.addAttribute("double", (double) v[2]);
            w.addAttribute("float", (float) v[3]);
            w.addAttribute("int", (int) v[4]);
            w.addAttribute("boolean", (boolean) v[5]);
            w.addAttribute("char", (char) v[6]);
            w.addAttribute("string", (String) v[7]);
            w.addAttribute("doubles", (double[]) v[8]);
            w.addAttribute("booleans", (boolean[]) v[9]);
            w.addAttribute("ints", (int[]) v[10]);
            w.addAttribute("strings", (String[]) v[11]);
            w.addEmptyAttribute("empty");
            w.startNode("text");
            w.addValue((String) v[13]);
            w.endNode();
            for (int i = 14; i <= 18; i++) {
                w.startNode("value");
                w.writeNodeWithValue(v[i]);
                w.endNode();
            }
            w.createNodeWithValueAttribute("doubles", (double[]) v[19]);
            w.createNodeWithValueAttribute("booleans", (boolean[]) v[20]);
            w.createNodeWithValueAttribute("ints", (int[]) v[21]);
            w.createNodeWithValueAttribute("strings", (String[]) v[22]);
            w.createNodeWithValueAttribute("enums", Arrays.stream((Object[]) v[23]).map(String::valueOf).toArray(String[]::new));
            w.writeNodeWithValue(v[24]);
            w.writeNodeWithValue("child", v[25]);
            w.writeNodeWithValue("nested", v[26]);
            w.writeNodeWithTypeAndValue("entry", v[27]);
            w.startNode("contained");
            w.writeContainedValue(v[28]);
            w.endNode();
            w.startNode("strategy");
            w.writeContainedValue((Label) v[29], LABEL_STRATEGY);
            w.endNode();
            w.startNode("options");
            w.addValue(bag.options());
            w.endNode();
            w.createNodeWithValue("last", "end");
        }, r -> {
            assertTrue(r.hasOneOfAttributes("missing", "empty"));
            assertFalse(r.hasOneOfAttributes("missing"));
            Object[] v = new Object[30];
            v[0] = r.getUUIDAttribute("uuid", null);
            v[1] = r.getEnumAttribute("enum", TimeUnit.class);
            v[2] = r.getDoubleAttribute("double");
            v[3] = r.getFloatAttribute("float");
            v[4] = r.getIntegerAttribute("int");
            v[5] = r.getBooleanAttribute("boolean");
            v[6] = r.getCharAttribute("char");
            v[7] = r.getStringAttribute("string");
            v[8] = r.getDoubleArrayAttribute("doubles");
            v[9] = r.getBooleanArrayAttribute("booleans");
            v[10] = r.getIntegerArrayAttribute("ints");
            v[11] = r.getStringArray("strings");
            v[12] = r.getStringAttribute("empty");
            r.moveToChildNode();
            v[13] = r.getStringValue();
            r.nextNode();
            v[14] = r.getIntegerValue();
            r.nextNode();
            v[15] = r.getCharValue();
            r.nextNode();
            v[16] = r.getBooleanValue();
            r.nextNode();
            v[17] = r.getDoubleValue();
            r.nextNode();
            v[18] = r.getEnumValue(TimeUnit.class);
            r.nextNode();
            v[19] = r.getDoubleArrayValueAttribute();
            r.nextNode();
            v[20] = r.getBooleanArrayValueAttribute();
            r.nextNode();
            v[21] = r.getIntegerArrayValueAttribute();
            r.nextNode();
            v[22] = r.getStringValueArray();
            r.nextNode();
            v[23] = r.getEnumArrayAttribute(TimeUnit.class);
            r.moveToParentNode();
            v[24] = r.readValueFromChildNode(Version.class);
            r.moveToChildNode();
            assertTrue(r.isNode("child"));
            v[25] = new Label(r.getStringAttribute("text"));
            r.moveToParentNode();
            v[26] = r.readValueFromChildNode("nested", Version.class);
            r.moveToChildNode();
            v[27] = r.convertContainedValue(r.getRequiredType());
            r.nextNode();
            v[28] = r.convertContainedValue(ArrayList.class);
            r.nextNode();
            v[29] = r.convertContainedValue(null, Label.class, LABEL_STRATEGY);
            r.nextNode();
            Options readOptions = r.getOptionsValue();
            r.nextNode();
            assertEquals("last", r.getNodeName());
            r.moveToParentNode();
            assertFalse(r.hasMoreNodes());
            return new Bag(v, readOptions);
        });

        Serialization marshaller = SerializationFacade.createMarshaller();
        marshaller.registerConversionStrategy(strategy);
        marshaller.registerConversionStrategy(LABEL_STRATEGY);
        String xml = marshaller.toXML(new Bag(values, options));
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        unmarshaller.registerConversionStrategy(strategy);
        unmarshaller.registerConversionStrategy(LABEL_STRATEGY);
        Bag read = (Bag) unmarshaller.fromXML(xml);

        assertArrayEquals(xml, values, read.values());
        assertTrue(xml, options.equivalent(read.options()));
    }

    @Test
    public void readerErrorPaths() {
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        unmarshaller.alias("label", Label.class);
        unmarshaller.registerConversionStrategy(new Strategy<>(Label.class, null, r -> {
            assertEquals(2.5, r.getDoubleAttribute("missing", 2.5), 0);
            assertEquals(TimeUnit.DAYS, r.getEnumAttribute("missing", TimeUnit.class, TimeUnit.DAYS));
            assertThrows(NumberFormatException.class, () -> r.getIntegerAttribute("missing"));
            UnableToConvertValue e = assertThrows(UnableToConvertValue.class, () -> r.readValueFromChildNode(Integer.class));
            return new Label(e.getMessage());
        }));
        Label label = (Label) unmarshaller.fromXML("<label><n>abc</n></label>");
        assertTrue(label.text(), label.text().startsWith("class java.lang.Integer: "));
    }
}
