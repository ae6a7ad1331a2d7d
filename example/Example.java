import java.util.ArrayList;
import java.util.List;

import com.ur.polyscope.persistence.ConversionStrategy;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.persistence.Persistable;
import com.ur.polyscope.persistence.Serialization;
import com.ur.polyscope.persistence.SerializationFacade;
import com.ur.polyscope.persistence.TypedOptionsSection;
import com.ur.polyscope.persistence.XStreamSerializationFactory;
import com.ur.polyscope.persistence.XmlSerializable;
import com.ur.polyscope.persistence.versioning.Version;
import com.ur.polyscope.persistence.versioning.Versioned;

/**
 * A short tour of the library, run with `mvn -q test-compile exec:java`.
 */
public class Example {

    /** A caller's object that copies itself into Options and reads itself back. */
    static class Camera implements Persistable {
        String name = "";
        double zoom;
        int[] resolution = {};

        public void copyTo(Options dest) {
            dest.setString("name", name);
            dest.setDouble("zoom", zoom);
            dest.setIntArray("resolution", resolution);
        }

        public void readFrom(Options src) {
            name = src.getString("name", "");
            zoom = src.getDouble("zoom", 1.0);
            resolution = src.getIntArray("resolution", new int[0]);
        }
    }

    /** A versioned object graph. */
    static class Scene implements Versioned {
        Version version = new Version(1, 4, 0);
        List<Marker> markers = new ArrayList<>();

        public Version getVersion() {
            return version;
        }

        public void setVersion(Version version) {
            this.version = version;
        }
    }

    /** A value written by its own ConversionStrategy. */
    static class Marker {
        String name;
        boolean visible;
        double[] position;
        Version created;
        Tag tag;
        Options options;
    }

    /** A child that writes itself. */
    static class Tag implements XmlSerializable {
        String text;

        Tag(String text) {
            this.text = text;
        }

        public void write(PersistWriter persistWriter, String nodeName) {
            persistWriter.startNode(nodeName);
            persistWriter.addAttribute("text", text);
            persistWriter.endNode();
        }
    }

    static class MarkerStrategy implements ConversionStrategy<Marker> {
        public Class<Marker> getType() {
            return Marker.class;
        }

        public void write(Marker marker, PersistWriter writer) {
            writer.addAttribute("name", marker.name);
            writer.addAttribute("visible", marker.visible);
            writer.addAttribute("position", marker.position);
            writer.writeNodeWithValue("created", marker.created);
            writer.writeNodeWithValue("tag", marker.tag);
            writer.startNode("options");
            writer.addValue(marker.options);
            writer.endNode();
        }

        public Marker read(PersistReader reader) {
            Marker marker = new Marker();
            marker.name = reader.getStringAttribute("name");
            marker.visible = reader.getBooleanAttribute("visible");
            marker.position = reader.getDoubleArrayAttribute("position");
            marker.created = reader.readValueFromChildNode(Version.class);
            reader.moveToChildNode();
            marker.tag = new Tag(reader.getStringAttribute("text"));
            reader.nextNode();
            marker.options = reader.getOptionsValue();
            reader.moveToParentNode();
            return marker;
        }
    }

    public static void main(String[] args) {
        Camera camera = new Camera();
        camera.name = "front, left";
        camera.zoom = 2.5;
        camera.resolution = new int[] {640, 480};
        TypedOptionsSection options = new TypedOptionsSection();
        camera.copyTo(options);
        Camera copy = new Camera();
        copy.readFrom(options);
        System.out.println("copied: " + copy.name + " zoom " + copy.zoom + " " + copy.resolution[0] + "x" + copy.resolution[1]);

        String text = options.toString();
        System.out.println("string representation: " + text);
        TypedOptionsSection loaded = new TypedOptionsSection();
        loaded.loadFromStringRepresentation(text);
        System.out.println("loaded: " + loaded + " equivalent " + loaded.equivalent(options));

        SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
        Scene scene = new Scene();
        Marker marker = new Marker();
        marker.name = "origin";
        marker.visible = true;
        marker.position = new double[] {0.5, -1};
        marker.created = new Version(1, 0, 0);
        marker.tag = new Tag("start");
        marker.options = options;
        scene.markers.add(marker);
        Serialization marshaller = SerializationFacade.createMarshaller();
        marshaller.alias("scene", Scene.class);
        marshaller.alias("marker", Marker.class);
        marshaller.registerConversionStrategy(new MarkerStrategy());
        String xml = marshaller.toXML(scene);
        System.out.println(xml);
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        unmarshaller.alias("scene", Scene.class);
        unmarshaller.alias("marker", Marker.class);
        unmarshaller.registerConversionStrategy(new MarkerStrategy());
        Scene read = (Scene) unmarshaller.fromXML(xml);
        System.out.println("read back: version " + read.getVersion() + ", marker options equivalent "
                + read.markers.get(0).options.equivalent(options) + ", same XML " + xml.equals(marshaller.toXML(read)));
    }
}
