/*
 * Copies each entry of the jar named by args[0] into a new jar at args[1], in the same order.
 * Entries whose name ends in .class are read by ASM and written back through ClassRemapper, which
 * asks the anonymous Remapper about every type name it meets. The Remapper swaps the first MAP
 * prefix that the name starts with for its pair. Other entries are copied byte for byte.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites the android.support classes that a served binary built on the support library names
 * to their androidx classes (the same map as the source's imports), so that it runs on androidx.
 * Usage: java -cp asm.jar:asm-commons.jar build/Jetify.java IN.jar OUT.jar
 */
public class Jetify {
    /**
     * Pairs of old and new internal-name prefixes. The first pair that matches wins, so a full
     * class entry must come before any package prefix that would also match it, as ActivityCompat
     * comes before android/support/v4/app/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/Snackbar", "com/google/android/material/snackbar/Snackbar"},
        {"android/support/design/widget/TabLayout", "com/google/android/material/tabs/TabLayout"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
        {"android/support/v4/app/LoaderManager", "androidx/loader/app/LoaderManager"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/content/", "androidx/loader/content/"},
        {"android/support/v4/view/", "androidx/viewpager/widget/"},
        {"android/support/v4/widget/CursorAdapter", "androidx/cursoradapter/widget/CursorAdapter"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/widget/SearchView", "androidx/appcompat/widget/SearchView"},
        {"android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"},
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        // Keeps the rest of the name after the prefix. For example,
                        // android/support/v7/widget/RecyclerView passes over the SearchView and
                        // Toolbar pairs and becomes androidx/recyclerview/widget/RecyclerView.
                        return m[1] + name.substring(m[0].length());
                    }
                }
                // Names that no pair matches, such as java/lang/String, stay as they are.
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads the current entry up to its end, so the next getNextEntry starts at the
                // following entry.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flags 0 the writer computes neither frames nor max stack sizes, so the
                    // values read from the input are written back.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // Only the name is carried over; the time and other entry fields take their
                // defaults.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
    }
}
