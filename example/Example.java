import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.Persistable;
import com.ur.polyscope.persistence.TypedOptionsSection;

/**
 * A short tour of the library, run with `mvn -q compile exec:exec`.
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
    }
}
