// Build helper run by Maven (exec-maven-plugin, `java tools/AarPrep.java ...`, JDK 11+ source launcher).
// 1. For each AAR listed in the class-path files written by dependency:build-classpath, unpack
//    classes.jar (+ libs/*.jar) into a class directory that Maven already puts on the class path
//    (target/classes for main AARs, target/test-classes for test-only AARs).
// 2. Unpack each main AAR's res/ into its own folder and run Debian's aapt once over the app's res/
//    plus every library res/, writing R.java for the app package and (via --extra-packages) for every
//    library package that has resources (read from the AAR's AndroidManifest.xml), and a resources
//    APK (.ap_) that Robolectric loads in BINARY resources mode.
// 3. Copies the main source tree (--src) to --src-out, leaving out each path that starts with a line
//    of the --exclude list (the parts of the first commit that do not compile yet).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Prepares an Android app for a plain Maven and Robolectric build in a single pass of main, with
 * its steps in a fixed order: copy the sources, unpack each AAR's class jars, extract and patch
 * each main AAR's res/ under --work, copy and patch the app's res/, then run aapt once over all of
 * them. The --work folder is shared state between runs. Library resources are rewritten only when
 * their AAR is newer than the extracted copy. The app's resource copy and the source copy are
 * rebuilt from scratch every time. The patching in fixForAapt1 and fixValuesForAapt1 is applied
 * both to library resources and to the app's own, so aapt sees the same rewritten XML everywhere.
 * A nonzero aapt exit ends the process with aapt's exit code.
 */
public class AarPrep {
    /**
     * Captures the value of the first whitespace-preceded package attribute inside the manifest
     * tag. For example, <manifest xmlns:android="..." package="com.example.lib"> gives
     * com.example.lib.
     */
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Arguments are read as option/value pairs. A trailing option with no value is dropped,
        // and a repeated option keeps its last value. The options read with a plain get (--work,
        // --classes, --package, --gen, --apk, --manifest, --framework, --res, --main-aars) must be
        // present.
        for (int i = 0; i + 1 < a.length; i += 2) o.put(a[i], a[i + 1]);
        Path work = Paths.get(o.get("--work"));
        Files.createDirectories(work);
        // Source copying is independent of the AAR steps. When --src is given, --exclude and
        // --src-out must be given too.
        if (o.containsKey("--src")) copySources(Paths.get(o.get("--src")), Paths.get(o.get("--exclude")), Paths.get(o.get("--src-out")));

        List<Path> mainAars = readList(o.get("--main-aars"));
        List<Path> testAars = o.containsKey("--test-aars") ? readList(o.get("--test-aars")) : List.of();

        Path classes = Paths.get(o.get("--classes"));
        // Test AARs are unpacked only when --test-classes is given; otherwise they are listed but
        // ignored.
        for (Path aar : mainAars) unpackClasses(aar, classes);
        if (o.containsKey("--test-classes")) {
            Path testClasses = Paths.get(o.get("--test-classes"));
            for (Path aar : testAars) unpackClasses(aar, testClasses);
        }

        String appPkg = o.get("--package");
        List<String> resDirs = new ArrayList<>();
        LinkedHashSet<String> extra = new LinkedHashSet<>();
        for (Path aar : mainAars) {
            // Each AAR gets its own folder under --work, named after its file without .aar; for
            // example, appcompat-1.2.0.aar becomes work/appcompat-1.2.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = work.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    // The manifest is read as UTF-8 text. If it has no package attribute the regex
                    // finds, pkg stays null and the library gets no R class of its own.
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PKG.matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        hasRes = true;
                        Path dst = out.resolve(n);
                        // A resource is written only when it is missing or older than the AAR
                        // file. An unchanged AAR therefore writes nothing on a rerun, while a
                        // newer one rewrites all of its resources.
                        if (!Files.exists(dst) || Files.getLastModifiedTime(dst).toMillis() < aar.toFile().lastModified()) {
                            Files.createDirectories(dst.getParent());
                            byte[] bytes;
                            try (InputStream in = z.getInputStream(e)) { bytes = in.readAllBytes(); }
                            // The aapt 1 fixes are applied before writing, so the extracted copy
                            // on disk is always the patched one and a rerun never patches it
                            // twice.
                            bytes = fixForAapt1(n, bytes);
                            Files.write(dst, bytes);
                        }
                    }
                }
            }
            // Only AARs with at least one resource file contribute a -S folder.
            if (hasRes) resDirs.add(out.resolve("res").toString());
            // A library package is passed to --extra-packages only when the AAR has resources, its
            // manifest names a package, and that package differs from the app's, which aapt
            // already covers through --custom-package. The LinkedHashSet drops duplicates and
            // keeps the AARs' order.
            if (hasRes && pkg != null && !pkg.equals(appPkg)) extra.add(pkg);
        }

        // Colon-separated packages given by hand are added after the library packages; any already
        // present are not repeated.
        if (o.containsKey("--app-extra-packages")) extra.addAll(Arrays.asList(o.get("--app-extra-packages").split(":")));
        Path gen = Paths.get(o.get("--gen"));
        Files.createDirectories(gen);
        Path apk = Paths.get(o.get("--apk"));
        // toAbsolutePath makes sure a bare file name such as app.ap_ still has a parent directory
        // to create.
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // The aapt flags work as follows: -f overwrites existing output, -m writes R.java into
        // package folders under -J, -I supplies the framework for android: references, and
        // --auto-add-overlay lets a later -S folder add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("--aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay",
                "-M", o.get("--manifest"),
                "-I", o.get("--framework"),
                "-J", gen.toString(),
                "-F", apk.toString(),
                "--custom-package", appPkg));
        // aapt expects several extra packages joined by ':' in a single argument.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        // Assets are passed only when the folder actually exists.
        if (o.containsKey("--assets") && Files.isDirectory(Paths.get(o.get("--assets")))) { cmd.add("-A"); cmd.add(o.get("--assets")); }
        // first -S wins on conflicts: the app's own res, then libraries in Maven resolution order
        Path appRes = work.resolve("_app/res");
        // Clearing the app's copy first means resources deleted from the app do not linger, unlike
        // the library folders, which are never cleared. Because of this, the newer-file check in
        // copyTree never skips anything here.
        deleteTree(appRes);
        copyTree(Paths.get(o.get("--res")), appRes);
        cmd.add("-S"); cmd.add(appRes.toString());
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        System.out.println("[AarPrep] " + mainAars.size() + " main AARs, " + testAars.size() + " test AARs, "
                + resDirs.size() + " res dirs; R packages: " + appPkg + " + " + extra);
        // inheritIO sends aapt's messages straight into the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // Exiting with aapt's own code makes the Maven exec step fail.
        if (rc != 0) { System.err.println("[AarPrep] aapt failed (" + rc + "): " + String.join(" ", cmd)); System.exit(rc); }
    }

    // aapt (v1) rejects two things that AAPT2-era AARs contain in res/values*/*.xml:
    //  - <id name="x"/>  ("Found tag id where item is expected")  -> <item type="id" name="x"/>
    //  - <attr name="android:foo" format="..."/> inside declare-styleable ("Attribute android:foo has
    //    already been defined")                                     -> drop the format of android: attrs
    //  - forward references "@id/x" in layouts to ids declared later with "@+id/x" (aapt2 accepts
    //    them, aapt1 says "No resource found")                      -> "@+id/x"
    static byte[] fixForAapt1(String path, byte[] bytes) {
        // Non-XML resources, such as PNG files, pass through unchanged.
        if (!path.endsWith(".xml")) return bytes;
        if (path.matches("(.*/)?values[^/]*/[^/]+\\.xml")) return fixValuesForAapt1(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        // In every other XML file, each "@id/x value becomes "@+id/x, and android:lStar attributes
        // are removed. For example, android:layout_below="@id/title" becomes "@+id/title". A value
        // such as "@android:id/x" is not touched, because it does not start with "@id/.
        String r = s.replace("\"@id/", "\"@+id/").replaceAll("\\sandroid:lStar=\"[^\"]*\"", "");
        // The original array is returned when nothing changed.
        return r.equals(s) ? bytes : r.getBytes(StandardCharsets.UTF_8);
    }

    // copy the app's own res/ through the same fixes (the app's layouts may also use forward @id refs)
    static void copyTree(Path from, Path to) throws IOException {
        // Copies every file under from into the same relative path under to, passing each through
        // fixForAapt1.
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(f)) continue;
                Path dst = to.resolve(from.relativize(f).toString());
                if (Files.exists(dst) && Files.getLastModifiedTime(dst).compareTo(Files.getLastModifiedTime(f)) >= 0) continue;
                Files.createDirectories(dst.getParent());
                // The path is given with '/' separators so that the values-folder regex in
                // fixForAapt1 also matches on Windows.
                Files.write(dst, fixForAapt1(from.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f)));
            }
        }
    }

    /**
     * Matches the opening tag of an attr whose name starts with android:, such as <attr
     * name="android:textColor" format="color"/>.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>");
    static byte[] fixValuesForAapt1(byte[] in) {
        String s = new String(in, StandardCharsets.UTF_8);
        // Turns <id name="x"/> into <item type="id" name="x"/>. Whitespace is required after <id,
        // so tags like <ids> or a bare <id> are left alone.
        String r = s.replaceAll("<id(\\s)", "<item type=\"id\"$1").replaceAll("</id>", "</item>");
        Matcher m = ANDROID_ATTR.matcher(r);
        // Removes the format attribute from each android: attr tag; the example above becomes
        // <attr name="android:textColor"/>. quoteReplacement keeps any $ or \ in the tag literal.
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
        m.appendTail(sb);
        r = sb.toString();
        // attributes newer than the API 29 framework-res.apk (android:lStar is API 31)
        r = r.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        // The comparison is made against the original text, so an untouched file keeps its
        // original bytes.
        return r.equals(s) ? in : r.getBytes(StandardCharsets.UTF_8);
    }

    static void copySources(Path src, Path excludeList, Path out) throws IOException {
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(excludeList)) {
            // Anything after '#' is ignored, and blank lines are skipped.
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) excluded.add(line);
        }
        // The output tree is rebuilt from scratch on every run. This is also why Files.copy below
        // never meets an existing file.
        deleteTree(out);
        int kept = 0;
        try (var files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(f)) continue;
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                // Exclusion is a plain string prefix test on the '/' path. For example, a line
                // foo/Bar excludes foo/Bar.kt and also foo/BarBaz.kt.
                if (excluded.stream().anyMatch(rel::startsWith)) continue;
                Path dst = out.resolve(rel);
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst);
                kept++;
            }
        }
        System.out.println("[AarPrep] " + kept + " source files in the build, " + excluded.size() + " excluded paths");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts each directory after everything inside it, so directories are already
        // empty when their turn to be deleted comes. The boolean result of each delete is not
        // checked.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }

    static List<Path> readList(String file) throws IOException {
        List<Path> r = new ArrayList<>();
        // dependency:build-classpath writes a single line of path-separator-joined entries. An
        // empty file gives an empty list, and entries that are not .aar files, such as plain jars,
        // are skipped.
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return r;
        for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) r.add(Paths.get(p));
        return r;
    }

    // classes.jar and libs/*.jar of one AAR -> dir (skipping signatures; META-INF/*.kotlin_module is
    // kept because kotlinc needs it to find top-level functions; services files are appended)
    static void unpackClasses(Path aar, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                String n = e.getName();
                // Nested jars are read as streams straight from the AAR, without being extracted
                // first.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            // Skipped entries are directories, the jar manifest, signature files,
                            // module-info.class, and multi-release META-INF/versions entries.
                            if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF") || jn.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                                    || jn.equals("module-info.class") || jn.startsWith("META-INF/versions/")) continue;
                            // An entry whose path normalizes to somewhere outside dir, such as
                            // ../a.class, is not written.
                            Path dst = dir.resolve(jn).normalize();
                            if (!dst.startsWith(dir)) continue;
                            Files.createDirectories(dst.getParent());
                            // When a second jar carries the same services file, its text is
                            // appended after a newline, unless the existing file already contains
                            // it. For example, jar A listing com.a.Impl and jar B listing
                            // com.b.Impl leave both names listed. The check compares the whole
                            // added text, so a partly overlapping list is appended in full.
                            if (jn.startsWith("META-INF/services/") && Files.exists(dst)) {
                                byte[] add = jar.readAllBytes();
                                String cur = Files.readString(dst);
                                if (!cur.contains(new String(add, StandardCharsets.UTF_8).trim()))
                                    Files.write(dst, ("\n" + new String(add, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                            } else {
                                // All other entries overwrite what is already there, so when two
                                // AARs ship the same class, the one unpacked last wins.
                                Files.copy(jar, dst, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
    }
}
