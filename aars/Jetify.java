// Rewrites the classes of AARs built on the old support library's RecyclerView (thoughtbot's
// expandablerecyclerview 1.0, the one version Maven Central serves) to AndroidX's RecyclerView, as
// Android's Jetifier does in a Gradle build. Run by unpack.sh over target/classes:
//   java -cp "tools/*" Jetify.java classes
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Jetify {
    static final String OLD = "android/support/v7/widget/RecyclerView";
    static final String NEW = "androidx/recyclerview/widget/RecyclerView";

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(OLD) ? NEW + name.substring(OLD.length()) : name;
            }
        };
        for (Path file : classes) {
            byte[] bytes = Files.readAllBytes(file);
            if (!new String(bytes, StandardCharsets.ISO_8859_1).contains(OLD)) continue;
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
