import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling, JDK only:
 * <ol>
 * <li>expands each AAR of target/aars (classes.jar and libs/*.jar) into target/classes, so the
 * AndroidX, Material and Firebase classes are on the compile and test class paths;</li>
 * <li>stages each AAR's res/ for Debian's aapt v1, with the few forms that aapt v1 refuses
 * rewritten;</li>
 * <li>runs aapt over the app's res and the AARs' res: the resource apk that Robolectric reads and
 * the R classes of the library packages (the app's and CardView's R are kept in the tree);</li>
 * <li>checks that every constant of the tree's two R classes that aapt defined has the same
 * value in aapt's R, so a wrong pin in res/values/public.xml fails the build.</li>
 * </ol>
 * Usage: java AndroidBuild.java &lt;project dir&gt; &lt;staged source dir&gt;
 */
public class AndroidBuild {

    /** Overlay order for aapt: a library named earlier wins over one named later. */
    private static final List<String> RES_PRIORITY = List.of("material", "navigation-ui",
            "navigation-fragment", "navigation-runtime", "navigation-common", "firebase-messaging",
            "play-services-basement", "appcompat", "appcompat-resources", "constraintlayout",
            "cardview", "viewpager2", "recyclerview", "transition", "fragment", "coordinatorlayout",
            "drawerlayout", "lifecycle", "savedstate", "core", "annotation-experimental");

    /** Packages whose R the tree keeps by hand: aapt's copy is only compared, never compiled. */
    private static final Map<String, String> KEPT_R = Map.of(
            "com/valdanix/mnis/verifier/R.java", "src/main/java/com/valdanix/mnis/verifier/R.java",
            "androidx/cardview/R.java", "src/main/java/androidx/cardview/R.java");

    /** Packages beside the libraries' whose code reads an R class of their own. */
    private static final List<String> OWN_R_PACKAGES = List.of("com.welrotec.ddl.sdk");

    /**
     * aapt needs the framework's resources (-I) to resolve the android: attributes and styles that
     * the app and library resources refer to.
     */
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]).toAbsolutePath();
        Path staged = Path.of(args[1]).toAbsolutePath();
        Path target = project.resolve("target");
        Path classes = target.resolve("classes");
        Path aarRes = target.resolve("aar-res");
        Files.createDirectories(classes);
        // artifactName drops the version, so an upgraded AAR stages into the same folder; clearing
        // it first keeps the old version's files out of aapt.
        deleteTree(aarRes);

        Set<String> extraPackages = new LinkedHashSet<>();
        List<Path> libraryRes = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted, so the expansion order repeats from run to run; a class found in two jars
            // ends up as the later jar's copy.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            String name = artifactName(aar);
            Path dir = aarRes.resolve(name);
            String[] manifestPackage = {null};
            boolean[] hasSymbols = {false};
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String entry = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    if (entry.equals("classes.jar") || (entry.startsWith("libs/") && entry.endsWith(".jar"))) {
                        // The zip stream is positioned at this entry, so expandJar reads only this
                        // jar's bytes.
                        expandJar(zip, classes);
                    } else if (entry.startsWith("res/")) {
                        Path out = dir.resolve(entry);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.readAllBytes();
                        // Only XML is rewritten, read as UTF-8; images and other files are staged
                        // byte for byte.
                        if (entry.endsWith(".xml")) {
                            data = fixForAaptV1(entry, new String(data, StandardCharsets.UTF_8))
                                    .getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                    } else if (entry.equals("R.txt")) {
                        // An empty R.txt means the library declares no resources, so it gets no R
                        // class.
                        hasSymbols[0] = !new String(zip.readAllBytes(), StandardCharsets.UTF_8).isBlank();
                    } else if (entry.equals("AndroidManifest.xml")) {
                        // The AAR keeps its manifest as plain text, so the package can be read
                        // with a pattern.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                        manifestPackage[0] = m.find() ? m.group(1) : null;
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                libraryRes.add(dir.resolve("res"));
            }
            // CardView's R comes from the tree, so its package is not requested through
            // --extra-packages.
            if (hasSymbols[0] && manifestPackage[0] != null && !manifestPackage[0].equals("androidx.cardview")) {
                extraPackages.add(manifestPackage[0]);
            }
        }
        // List.sort is stable: libraries missing from RES_PRIORITY go last and keep their
        // alphabetical order.
        libraryRes.sort(Comparator.comparingInt(AndroidBuild::priority));
        // The set drops duplicates and keeps the order. It is never empty, so --extra-packages
        // always gets a value.
        extraPackages.addAll(OWN_R_PACKAGES);

        Path gen = target.resolve("generated-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders below -J. --auto-add-overlay lets a later -S add
        // resources that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES, "-J", gen.toString(),
                "-S", project.resolve("src/main/res").toString()));
        // aapt takes the first match from left to right, so the app's res comes first and wins
        // over every library.
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", extraPackages));
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("-F");
        cmd.add(target.resolve("resources.ap_").toString());
        // inheritIO sends aapt's messages to the Maven log. The exception only repeats the
        // command.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        List<Path> generated;
        try (Stream<Path> s = Files.walk(gen)) {
            generated = s.filter(p -> p.toString().endsWith("R.java")).toList();
        }
        for (Path r : generated) {
            // Uses forward slashes, so the keys match KEPT_R on Windows too.
            String relative = gen.relativize(r).toString().replace('\\', '/');
            if (KEPT_R.containsKey(relative)) {
                checkPins(project.resolve(KEPT_R.get(relative)), r);
            } else {
                Path out = staged.resolve(relative);
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING overwrites the copy from a previous run.
                Files.copy(r, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The folder above res is the artifact name, e.g. target/aar-res/appcompat/res gives
     * "appcompat". Unknown names rank after every listed one.
     */
    private static int priority(Path res) {
        String name = res.getParent().getFileName().toString();
        int i = RES_PRIORITY.indexOf(name);
        return i < 0 ? RES_PRIORITY.size() : i;
    }

    /** "appcompat-1.3.1.aar" gives "appcompat". */
    private static String artifactName(Path aar) {
        String file = aar.getFileName().toString();
        // Cuts ".aar", then a version that starts with a digit plus at most one further dash part:
        // "core-1.5.0-rc01.aar" gives "core", and "play-services-basement-17.6.0.aar" gives
        // "play-services-basement".
        return file.substring(0, file.length() - 4).replaceFirst("-\\d[^-]*(-[^-]*)?$", "");
    }

    private static void expandJar(InputStream jarBytes, Path classes) throws IOException {
        // Buffers the nested jar, so the outer AAR stream stays open and positioned for its next
        // entry.
        ZipInputStream jar = new ZipInputStream(new java.io.ByteArrayInputStream(jarBytes.readAllBytes()));
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF is skipped, so the manifests and signature files of different jars do not
            // collide in target/classes.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path out = classes.resolve(e.getName()).normalize();
            // Entries whose normalized path leaves target/classes (names with "..") are dropped.
            if (!out.startsWith(classes)) {
                continue;
            }
            Files.createDirectories(out.getParent());
            // Copies only the current entry. A class that an earlier jar wrote is replaced.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites the library resource forms that aapt v1 (Android 10's) refuses. */
    static String fixForAaptV1(String entry, String xml) {
        if (entry.startsWith("res/values")) {
            // <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // An attr that redeclares an android: attribute loses its format, whichever of the two
            // attributes comes first.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        } else if (entry.startsWith("res/layout")) {
            // @+id declares the id where it is used, so a layout may name an id that no values
            // file declares.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /**
     * Group 1 is a nested class header; groups 2 and 3 are an int constant. int[] styleable arrays
     * do not match and are not compared.
     */
    private static final Pattern CONSTANT = Pattern.compile(
            "class (\\w+) \\{|public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");

    private static Map<String, Integer> constants(Path r) throws IOException {
        Map<String, Integer> values = new HashMap<>();
        // Constants before the first class header get keys starting with ".".
        String type = "";
        Matcher m = CONSTANT.matcher(Files.readString(r));
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else {
                // Keys look like "layout.activity_intro". Integer.decode takes both the hex and
                // the decimal form.
                values.put(type + "." + m.group(2), Integer.decode(m.group(3)));
            }
        }
        return values;
    }

    private static void checkPins(Path kept, Path generated) throws IOException {
        Map<String, Integer> want = constants(kept);
        Map<String, Integer> got = constants(generated);
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : want.entrySet()) {
            Integer value = got.get(e.getKey());
            // A kept constant that aapt did not define is skipped; only a differing value fails
            // the build.
            if (value != null && !value.equals(e.getValue())) {
                // e.g. "layout.main: kept 0x7f0b0001, aapt 0x7f0b0002".
                wrong.add(String.format("%s: kept 0x%08x, aapt 0x%08x", e.getKey(), e.getValue(), value));
            }
        }
        if (!wrong.isEmpty()) {
            throw new IllegalStateException(kept + " disagrees with aapt (pin it in res/values/public.xml):\n  "
                    + String.join("\n  ", wrong));
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes each entry before the folder that holds it.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        }
    }
}
