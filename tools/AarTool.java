/*
 * Unpacks Android library archives and links their resources with the app's, so the app's code and
 * Robolectric tests can compile against library classes and R fields and load resources. The merge
 * step writes the shared class tree and one directory per library, named group_artifact; the aapt
 * step reads those directories back from its trailing arguments, so merge must run first. aapt
 * merges assets, copies library res with XML rewrites, and links everything into one resource
 * package. It then rebuilds each library's R class from the final ids in aapt's R.txt and writes
 * the properties file that points the tests at the outputs.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time helper, run with the JDK's single-file launcher.
 *
 * merge AARS_TXT CLASSES_DIR AAR_DIR
 *     unpacks classes.jar and libs/*.jar of every AAR listed (path-separated) in AARS_TXT into CLASSES_DIR,
 *     and its res/, assets/, R.txt and AndroidManifest.xml into AAR_DIR/KEY.
 * aapt MANIFEST RES_DIR R_OUT AP_OUT TEST_CONFIG_DIR FRAMEWORK_APK ANDROID_ALL_JAR ASSETS_DIR AAR_DIR...
 *     links the app's resources over the libraries' with Debian's aapt (v1), writes the app's R.java, one R.java
 *     per library package (the symbols of its R.txt with the app's final values), the resource package and the
 *     merged assets Robolectric loads, and com/android/tools/test_config.properties.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        // The first argument picks the mode; any other word throws, naming it.
        if (args[0].equals("merge")) merge(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
        else if (args[0].equals("aapt")) aapt(args);
        else throw new IllegalArgumentException(args[0]);
    }

    static void merge(Path list, Path classes, Path aarDir) throws IOException {
        String content = Files.readString(list).trim();
        Path stamp = aarDir.resolve(".stamp");
        // A stamp equal to the current AAR list skips all work; it is written only after every AAR
        // unpacked, so a failed run repeats in full next time.
        if (Files.exists(stamp) && Files.readString(stamp).equals(content)) {
            System.out.println("[aar] up to date");
            return;
        }
        Files.createDirectories(classes);
        Files.createDirectories(aarDir);
        int count = 0;
        // Entries are split on the platform path separator; blank pieces, as from a trailing
        // separator, are skipped.
        for (String entry : content.split(File.pathSeparator)) {
            if (entry.isBlank()) continue;
            Path aar = Path.of(entry);
            Path out = aarDir.resolve(key(aar));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Every AAR's jars unpack into the one shared class tree, so a class file
                    // present in two AARs ends up as the copy from the later AAR.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("R.txt")
                            || name.equals("AndroidManifest.xml")) {
                        Path target = out.resolve(name);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            count++;
        }
        Files.writeString(stamp, content);
        System.out.println("[aar] merged " + count + " AARs");
    }

    static String key(Path aar) {
        // Takes the names two and three levels above the AAR's folder, e.g. .../g/a/v/x.aar gives
        // "g_a", so two versions of one artifact share a directory.
        Path version = aar.getParent(), artifact = version.getParent(), group = artifact.getParent();
        return group.getFileName() + "_" + artifact.getFileName();
    }

    static void unjar(InputStream raw, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        // Files.copy reads the stream only to the end of the current entry, so the next
        // getNextEntry continues with the following file.
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String name = e.getName();
            // Jar manifests, signature files and versioned class folders are left out, so the tree
            // holds only the base classes and resources.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
                    || name.startsWith("META-INF/versions/")) continue;
            Path target = classes.resolve(name).normalize();
            // Entries whose normalized path leaves CLASSES_DIR, such as ones with "../", are
            // skipped.
            if (!target.startsWith(classes)) continue;
            Files.createDirectories(target.getParent());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), res = Path.of(a[2]), rOut = Path.of(a[3]), apOut = Path.of(a[4]);
        Path testConfig = Path.of(a[5]), framework = Path.of(a[6]), androidAll = Path.of(a[7]), assets = Path.of(a[8]);
        // Everything derived here (aapt's R.txt, merged assets, rewritten res, the framework
        // extras) lives in the folder that holds AP_OUT.
        Path work = apOut.getParent();
        Files.createDirectories(work);
        Path extras = frameworkExtras(work.resolve("android-extras"), framework, androidAll);

        List<Path> libs = new ArrayList<>();
        Path mergedAssets = work.resolve("merged-assets");
        // Assets are rebuilt from scratch each run: the app's first, then each library's in sorted
        // order, and a later copy of the same path replaces an earlier one.
        deleteTree(mergedAssets);
        Files.createDirectories(mergedAssets);
        if (Files.isDirectory(assets)) copyTree(assets, mergedAssets, false);
        // Arguments from index 9 on are AAR directories; each subdirectory is one library, and a
        // missing directory is ignored.
        for (int i = 9; i < a.length; i++) {
            Path dir = Path.of(a[i]);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                for (Path lib : s.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
                    libs.add(lib);
                    if (Files.isDirectory(lib.resolve("assets"))) copyTree(lib.resolve("assets"), mergedAssets, false);
                }
            }
        }
        Path fixed = work.resolve("aapt-res");
        deleteTree(fixed);
        // The app's res is the first -S, so aapt prefers its values over the libraries';
        // --auto-add-overlay lets later directories add resources the app lacks, and
        // --output-text-symbols writes the R.txt read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework.toString(), "-I", extras.toString(),
                "-J", rOut.toString(), "-F", apOut.toString(), "--output-text-symbols", work.toString(),
                "-S", res.toString()));
        for (Path lib : libs) {
            if (!Files.isDirectory(lib.resolve("res"))) continue;
            Path copy = fixed.resolve(lib.getFileName().toString());
            copyTree(lib.resolve("res"), copy, true);
            cmd.add("-S");
            cmd.add(copy.toString());
        }
        // The folder is created before aapt writes the app's R.java under it.
        Files.createDirectories(rOut);
        run(cmd);

        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // Lines look like "int drawable ic_play 0x7f020001", giving key "drawable ic_play" and
            // value "0x7f020001"; the limit of 4 keeps an array value such as "{ 0x7f010001,
            // 0x7f010002 }" whole.
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p[3]);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // Libraries sharing a manifest package merge their symbols into one set, and so into
            // one R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            Set<String> symbols = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) symbols.add(p[1] + " " + p[2]);
            }
        }
        String appPackage = packageOf(manifest);
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            // The app's own R.java was already written by aapt through -J and is not overwritten.
            if (e.getKey().equals(appPackage)) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String symbol : e.getValue()) {
                String type = symbol.split(" ")[0], name = symbol.split(" ")[1];
                String value = values.get(symbol);
                // Symbols the link did not produce are counted and left out of the R class.
                if (value == null) { missing++; continue; }
                // Arrays become "int[] Foo = new int[]{ ... }" from the brace list; other values
                // are emitted as plain int fields.
                boolean array = value.startsWith("{");
                types.computeIfAbsent(type, k -> new StringBuilder()).append("    public static ")
                        .append(array ? "int[] " : "int ").append(name).append(" = ")
                        .append(array ? "new int[]" + value : value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> java.append("  public static final class ").append(t).append(" {\n")
                    .append(body).append("  }\n"));
            java.append("}\n");
            Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.toString());
        }
        System.out.println("[aapt] " + byPackage.size() + " library R classes, " + missing + " library symbols missing");

        // Robolectric reads this file from the classpath to find the manifest, assets, resource
        // package and package name.
        Files.createDirectories(testConfig.resolve("com/android/tools"));
        Files.writeString(testConfig.resolve("com/android/tools/test_config.properties"),
                "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                        + "android_merged_assets=" + mergedAssets.toAbsolutePath() + "\n"
                        + "android_resource_apk=" + apOut.toAbsolutePath() + "\n"
                        + "android_custom_package=" + appPackage + "\n");
    }

    /** A resource package named "android" with the public attrs of android-all that framework-res.apk lacks. */
    static Path frameworkExtras(Path dir, Path framework, Path androidAll) throws Exception {
        Path apk = dir.resolve("android-extras.apk");
        // A built extras package is reused as is; deleting its folder forces a rebuild.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        // The dump output is read to its end before waitFor, so aapt never stalls on a full pipe.
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(dump.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1));
        dump.waitFor();
        StringBuilder attrs = new StringBuilder(), pub = new StringBuilder();
        // With a null parent the loader sees only the android-all jar and the platform classes, so
        // android.R$attr comes from that jar.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (Field f : loader.loadClass("android.R$attr").getFields()) {
                int id = f.getInt(null);
                // Keeps static attrs aapt did not list whose id is in package 0x01, type 0x01,
                // e.g. 0x01010000 shifts to 0x0101.
                if (known.contains(f.getName()) || !Modifier.isStatic(f.getModifiers()) || (id >>> 16) != 0x0101) continue;
                // The broad format lets any kind of value pass when an app or library sets the
                // attr.
                attrs.append("  <attr name=\"").append(f.getName())
                        .append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
                pub.append("  <public type=\"attr\" name=\"").append(f.getName())
                        .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources>\n" + attrs + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        // -x makes aapt assign framework-style ids, and public.xml pins each attr to its
        // android-all id, so values agree with the runtime.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** Rewrites what aapt v1 can't read in newer libraries' values. */
    static String fixXml(String xml) {
        // Turns the shorthand <id name="x"/> into the <item type="id"> form.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A redeclared android: attr loses its format, whichever order the two attributes come in.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        return xml;
    }

    static void copyTree(Path from, Path to, boolean fix) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path target = to.resolve(from.relativize(p).toString());
                Files.createDirectories(target.getParent());
                // Only XML files directly in values* folders are rewritten, and only when fix is
                // set; all else is copied byte for byte.
                if (fix && p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")) {
                    Files.writeString(target, fixXml(Files.readString(p, StandardCharsets.UTF_8)));
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each file before its folder, so each folder is empty when
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // The first package attribute in the manifest is taken as the app package.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static void run(List<String> cmd) throws Exception {
        // aapt's output goes straight to this console; a non-zero exit throws with the first two
        // words, e.g. "failed: aapt package".
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
