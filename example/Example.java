/*
 * Shows three uses of the library in turn. A Camera is copied through a TypedOptionsSection with
 * copyTo and readFrom, and that section is turned into its string form and loaded back. A Scene is
 * then written to XML and read back, with its Marker field handed to MarkerStrategy on both the
 * marshaller and the unmarshaller. Last, the XML and the options string are zipped as two entries
 * and their combined progress is printed.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.common.io.ByteSource;
import com.ur.polyscope.persistence.*;
import com.ur.polyscope.persistence.compressed.*;
import com.ur.polyscope.persistence.versioning.*;

/**
 * A short tour of the library, run with `mvn -q test-compile exec:java`.
 */
public class Example {

    /**
     * copyTo and readFrom use the same two keys. The defaults in readFrom match the field
     * initializers, so reading from an empty dictionary leaves a fresh Camera unchanged.
     */
    static class Camera implements Persistable {
        String name = "";
        int[] resolution = {};

        public void copyTo(Options dest) {
            dest.setString("name", name);
            dest.setIntArray("resolution", resolution);
        }

        public void readFrom(Options src) {
            name = src.getString("name", "");
            resolution = src.getIntArray("resolution", new int[0]);
        }
    }

    static class Scene implements Versioned {
        Version version = new Version(1, 4, 0);
        Marker marker = new Marker();

        public Version getVersion() {
            return version;
        }

        public void setVersion(Version version) {
            this.version = version;
        }
    }

    /** Written by MarkerStrategy. */
    static class Marker {
        boolean visible;
        double[] position;
        Camera camera;
        Tag tag;
        Options options;
    }

    /**
     * Because Tag is XmlSerializable, its own write method writes it instead of XStream converting
     * it; MarkerStrategy.read rebuilds it from the text attribute.
     */
    static class Tag implements XmlSerializable {
        String text;

        /**
         * Opens and closes exactly one node, so the writer is left at the level the caller had.
         */
        public void write(PersistWriter persistWriter, String nodeName) {
            persistWriter.startNode(nodeName);
            persistWriter.addAttribute("text", text);
            persistWriter.endNode();
        }
    }

    /**
     * read must visit what write produced in the same order: the two attributes of the marker
     * node, then the camera, tag and options child nodes.
     */
    static class MarkerStrategy implements ConversionStrategy<Marker> {
        public Class<Marker> getType() {
            return Marker.class;
        }

        public void write(Marker marker, PersistWriter writer) {
            // Attributes go first, before any child node is started.
            writer.addAttribute("visible", marker.visible);
            writer.addAttribute("position", marker.position);
            // Camera is neither a simple value nor XmlSerializable, so XStream converts it inside
            // a "camera" node; the Tag writes its own "tag" node.
            writer.writeNodeWithValue("camera", marker.camera);
            writer.writeNodeWithValue("tag", marker.tag);
            writer.startNode("options");
            writer.addValue(marker.options);
            writer.endNode();
        }

        public Marker read(PersistReader reader) {
            Marker marker = new Marker();
            // Attributes are read while the reader is still on the marker node, before it moves
            // into any child.
            marker.visible = reader.getBooleanAttribute("visible");
            marker.position = reader.getDoubleArrayAttribute("position");
            marker.camera = reader.readValueFromChildNode(Camera.class);
            // After readValueFromChildNode the reader is back on the marker, so this moves into
            // the next child, the tag node.
            reader.moveToChildNode();
            marker.tag = new Tag();
            marker.tag.text = reader.getStringAttribute("text");
            reader.nextNode();
            marker.options = reader.getOptionsValue();
            // Returns to the marker node, the level the converter started on.
            reader.moveToParentNode();
            return marker;
        }
    }

    public static void main(String[] args) throws IOException {
        Camera camera = new Camera();
        camera.name = "front, left";
        camera.resolution = new int[] {640, 480};
        TypedOptionsSection options = new TypedOptionsSection();
        camera.copyTo(options);
        Camera copy = new Camera();
        copy.readFrom(options);
        System.out.println("copied: " + copy.name + " " + copy.resolution[0] + "x" + copy.resolution[1]);
        String text = options.toString();
        System.out.println("string representation: " + text);
        TypedOptionsSection loaded = new TypedOptionsSection();
        loaded.loadFromStringRepresentation(text);
        System.out.println("loaded: " + loaded + ", equivalent " + loaded.equivalent(options));

        SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
        Scene scene = new Scene();
        scene.marker.visible = true;
        scene.marker.position = new double[] {0.5, -1};
        scene.marker.camera = camera;
        scene.marker.tag = new Tag();
        scene.marker.tag.text = "start";
        scene.marker.options = options;
        Serialization marshaller = SerializationFacade.createMarshaller();
        marshaller.registerConversionStrategy(new MarkerStrategy());
        String xml = marshaller.toXML(scene);
        System.out.println(xml);
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        // The unmarshaller wraps its own XStream, so the strategy registered on the marshaller
        // does not apply here and is registered again.
        unmarshaller.registerConversionStrategy(new MarkerStrategy());
        Scene read = (Scene) unmarshaller.fromXML(xml);
        // Marshalling the object that was read back and comparing strings checks that the round
        // trip kept everything that was written.
        System.out.println("read back: version " + read.getVersion() + ", same XML " + xml.equals(marshaller.toXML(read)));

        CompressionFactory compression = new ZipCompressionFactory();
        Deflater deflater = compression.getDeflater(compression.getDeflaterConfiguration()
                .setOutputStream(new FileOutputStream("target/example.zip")).setIsSynchronous(false));
        // The returned progresses are combined below into one.
        List<DeflateProgress> progresses = deflater.appendSources(List.of(
                compression.getDeflaterSource().setTargetDirectoryPath("scene").setTargetFileName("scene.xml")
                        .setSource(ByteSource.wrap(xml.getBytes(StandardCharsets.UTF_8))),
                compression.getDeflaterSource().setTargetDirectoryPath("options").setTargetFileName("camera.txt")
                        .setSource(ByteSource.wrap(text.getBytes(StandardCharsets.UTF_8)))));
        deflater.close();
        DeflateProgress progress = compression.compositeDeflateProgress(progresses);
        System.out.println("target/example.zip: " + progress.getProgressState() + ", " + progress.getPercentageComplete() + "%");
    }
}
