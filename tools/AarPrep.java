/*
 * Prepares Android library archives so a plain Java build can compile and package against them,
 * then runs aapt. main reads the key=value arguments into a map and sends each archive found by
 * list() through unpackAar or unpackApklib; both clear their target folder with deleteTree before
 * writing. Along the way main collects the res folders to pass to aapt and, through
 * manifestPackage, the library packages that need an R class. It then drops the app's own package
 * from that set and builds the aapt command in a fixed order. If aapt fails, its exit code becomes
 * the program's own.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by exec-maven-plugin as a single-file Java program (java tools/AarPrep.java ...).
 * 1. unpacks every AAR copied by maven-dependency-plugin: res/ + AndroidManifest.xml + R.txt into
 *    target/aar/<name>/, the classes of classes.jar and libs/*.jar into target/classes (main AARs)
 *    or target/test-classes (test-only AARs);
 * 2. unpacks every apklib (a library served as sources + res): its res and manifest into target/aar/<name>/,
 *    its sources into the aapt gen dir (a source root), leaving out the ones that use android.util.FloatMath
 *    (gone from the framework since API 23) and those that need them;
 * 3. runs aapt v1 once over the app res and every AAR/apklib res dir, writing resources.ap_ and R.java for
 *    the app package and every library package that has resources (--extra-packages).
 * Arguments are key=value pairs, see the pom.
 */
public class AarPrep {
  /**
   * Matches only a self-closing <id name="..."/> with no other attributes, so <id name="x"/>
   * becomes <item type="id" name="x"/>; an <id> that has more attributes or a body is copied
   * unchanged.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    // Splits at the first '=', so a value may itself contain '='; an argument with no '=' makes
    // substring throw and stops the run, and a repeated key keeps its last value.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    Path work = Paths.get(a.get("work"));
    List<String> resDirs = new ArrayList<>();
    // A TreeSet keeps the packages sorted and drops duplicates, so two libraries that share a
    // package add it once and --extra-packages comes out in the same order on every run.
    Set<String> packages = new TreeSet<>();
    for (Path aar : list(Paths.get(a.get("mainAars")))) {
      // The folder is named after the archive, so foo-1.0.aar unpacks into work/foo-1.0.
      Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unpackAar(aar, dir, Paths.get(a.get("classes")));
      Path res = dir.resolve("res");
      if (Files.isDirectory(res)) {
        // A res folder with no entries is left off the -S list.
        try (Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) resDirs.add(res.toString()); }
      }
      Path rtxt = dir.resolve("R.txt");
      // Only libraries with a non-empty R.txt get an R class; such an AAR must have a manifest
      // with a package attribute, or manifestPackage throws.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
    }
    Path gen = Paths.get(a.get("gen"));
    // Apklibs are looked for in the same mainAars folder and picked out by their extension.
    for (Path apklib : list(Paths.get(a.get("mainAars")), ".apklib")) {
      Path dir = work.resolve(apklib.getFileName().toString().replaceFirst("\\.apklib$", ""));
      unpackApklib(apklib, dir, gen);
      if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
      // Every apklib's package is added, with or without resources, so each one needs a manifest,
      // or reading it throws.
      packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
    }
    for (Path aar : list(Paths.get(a.get("testAars")))) {
      // Test AARs go under work/test/, so a test AAR named like a main one does not wipe the main
      // one's folder; their res and packages never reach aapt.
      unpackAar(aar, work.resolve("test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")),
          Paths.get(a.get("testClasses")));
    }
    // packages of the app's own sources that use an R of their own (comma-separated)
    if (a.containsKey("extraPackages")) packages.addAll(Arrays.asList(a.get("extraPackages").split(",")));
    // aapt already writes the app's R for the -M manifest, so the app package is removed from the
    // extra packages, even when extraPackages lists it.
    packages.remove(manifestPackage(Paths.get(a.get("manifest"))));

    Files.createDirectories(gen);
    Files.createDirectories(Paths.get(a.get("apk")).getParent());
    // -f overwrites existing output, -m puts R.java into package folders under -J, and
    // --auto-add-overlay lets later -S folders add resources that earlier ones lack; with no aapt
    // key, "aapt" is looked up on the PATH.
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "-M", a.get("manifest"), "-I", a.get("framework"),
        "-J", gen.toString(), "-F", a.get("apk"), "-S", a.get("res")));
    // Assets are passed only when the key is given and the folder exists; otherwise the package is
    // built without them.
    if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }   // first -S wins: app res overrides AAR res
    // Packages are joined with ':', e.g. a.b and c.d give "a.b:c.d".
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    System.out.println("[AarPrep] " + String.join(" ", cmd));
    // inheritIO sends aapt's output to this process's console, so it shows in the build log;
    // waitFor blocks until aapt ends.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    // Exiting with aapt's own nonzero code makes the exec step, and so the build, fail.
    if (rc != 0) { System.err.println("[AarPrep] aapt failed with exit code " + rc); System.exit(rc); }
  }

  static List<Path> list(Path dir) throws IOException { return list(dir, ".aar"); }

  static List<Path> list(Path dir, String ext) throws IOException {
    // A missing folder yields an empty list, so a build with no test AARs or no apklibs still
    // runs.
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      // Sorting fixes the order whatever the file system lists, which decides which library's res
      // comes first among the -S folders and which jar's class files are written last.
      return s.filter(f -> f.toString().endsWith(ext)).sorted().collect(Collectors.toList());
    }
  }

  /** res/** and AndroidManifest.xml -> dir; src/**.java -> srcOut, without the sources that cannot compile. */
  static void unpackApklib(Path apklib, Path dir, Path srcOut) throws IOException {
    // Clearing first keeps files from an earlier run of the same archive out of the folder.
    deleteTree(dir);
    Map<String, String> sources = new TreeMap<>();
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(apklib))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        // Sources are held in memory, keyed by their path after "src/" (src/a/B.java becomes
        // a/B.java), until the skip pass below has run; readAllBytes reads only the current entry.
        if (n.startsWith("src/") && n.endsWith(".java")) {
          sources.put(n.substring(4), new String(zin.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
          Path out = dir.resolve(n).normalize();
          // normalize plus startsWith rejects an entry whose path climbs out of dir, such as
          // res/../../x, and aborts the run.
          if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
          Files.createDirectories(out.getParent());
          Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    Set<String> skipped = new HashSet<>();   // simple class names left out
    // Repeats until a pass removes nothing, because leaving out one class can strand others that
    // mention it. Example: A.java mentions B, and B uses FloatMath; pass one checks A first and
    // keeps it, then drops B; pass two drops A; pass three drops none and ends the loop.
    for (boolean more = true; more; ) {
      more = false;
      for (Iterator<Map.Entry<String, String>> it = sources.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<String, String> e = it.next();
        String text = e.getValue();
        // A whole-word mention of a skipped class name anywhere counts, even in a comment or for a
        // same-named class in another package.
        if (text.contains("android.util.FloatMath") || skipped.stream().anyMatch(c -> Pattern.compile("\\b" + c + "\\b").matcher(text).find())) {
          // The key a/b/Foo.java gives the simple name Foo.
          skipped.add(e.getKey().replaceFirst(".*/", "").replaceFirst("\\.java$", ""));
          System.out.println("[AarPrep] left out " + e.getKey());
          it.remove();
          more = true;
        }
      }
    }
    for (Map.Entry<String, String> e : sources.entrySet()) {
      Path out = srcOut.resolve(e.getKey()).normalize();
      if (!out.startsWith(srcOut)) throw new IOException("bad entry " + e.getKey());
      Files.createDirectories(out.getParent());
      Files.writeString(out, e.getValue());
    }
  }

  /** res/**, AndroidManifest.xml, R.txt -> dir; classes.jar and libs/*.jar contents -> classesOut. */
  static void unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
    deleteTree(dir);
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          // The jar is read as a nested zip straight from the outer stream; close() is made a
          // no-op so that closing the inner reader can never close zin and end the outer loop.
          // Class files are written with REPLACE_EXISTING, so when two jars hold the same class,
          // the one read last wins.
          unzipJar(new ZipInputStream(new FilterInputStream(zin) { public void close() {} }), classesOut);
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path out = dir.resolve(n).normalize();
          if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
          Files.createDirectories(out.getParent());
          // Only res/values*.xml files (values, values-v21 and so on) are rewritten; they are read
          // whole into memory and written back as UTF-8.
          if (n.startsWith("res/values") && n.endsWith(".xml")) {
            // aapt v1 knows <item type="id" name="x"/> only, not the <id name="x"/> of lifecycle 2.3+, savedstate 1.1+
            String xml = new String(zin.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            Files.writeString(out, ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>"));
          } else {
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
  }

  static void unzipJar(ZipInputStream jar, Path out) throws IOException {
    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
      String n = e.getName();
      // Each jar's manifest would otherwise overwrite the previous one in the shared output
      // folder; other META-INF files are still copied.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
      Path f = out.resolve(n).normalize();
      if (!f.startsWith(out)) throw new IOException("bad entry " + n);
      Files.createDirectories(f.getParent());
      Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    // DOTALL lets the search run across the line breaks of a multi-line <manifest> tag; the \s
    // before package keeps an attribute such as xpackage from matching, and the first package
    // attribute found is used.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(manifest));
    // A manifest with no package attribute aborts the whole run.
    if (!m.find()) throw new IOException("no package in " + manifest);
    return m.group(1);
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order deletes children before their parents, e.g. dir/res/a.xml, then dir/res,
      // then dir, since a folder can only be deleted once it is empty.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
