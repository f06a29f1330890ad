/*
 * Build helper for a plain-Maven Android build (no Gradle, no Android SDK).
 *
 * Run by exec-maven-plugin in generate-sources as a JDK single-file program:
 *   java build-tools/AndroidPrep.java key=value ...
 *
 * What it does, in order:
 *  1. unpacks every AAR listed in the file `aars` (main) and `testAars` (test-only AARs such as
 *     androidx.test:monitor); maven-dependency-plugin:build-classpath writes those lists, so they hold
 *     exactly the AARs of the resolved, transitive dependency graph, in Maven's order;
 *  2. extracts classes.jar and libs/*.jar of each AAR into classesDir (main) / testClassesDir (test),
 *     which puts the AAR classes on Maven's compile and test class paths;
 *  3. copies each main AAR's res/ into work/libs/NAME/res, rewriting the few aapt2-only constructs
 *     that Debian's aapt (v1) rejects;
 *  4. builds a tiny "android" extension package (work/android-ext.apk) holding the public framework
 *     resources that exist in android-all (SDK 35) but not in Debian's framework-res.apk (API 29),
 *     with their real ids, so aapt can link library resources that use them (android:lStar, ...);
 *  5. runs aapt once: app res first, then every AAR res dir as an overlay, producing the resource
 *     apk that Robolectric loads, the app's R.java and R.txt;
 *  6. writes an R.java for every AAR package from that AAR's R.txt with the ids of the app's R.txt
 *     (what the Android Gradle plugin does), so library code such as androidx.appcompat.R resolves
 *     to ids that match the resource apk;
 *  7. writes com/android/tools/test_config.properties for Robolectric.
 */

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidPrep {

  static Map<String, String> opt = new LinkedHashMap<>();

  static String opt(String key) {
    String v = opt.get(key);
    if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing option " + key + "=...");
    return v;
  }

  static String opt(String key, String def) {
    String v = opt.get(key);
    return v == null || v.isEmpty() ? def : v;
  }

  static final List<String> logLines = new ArrayList<>();
  /** mvn -q: say nothing unless something fails */
  static final boolean quiet = Pattern.compile("(^|\\s)(-q|--quiet)(\\s|$)")
      .matcher(String.valueOf(System.getenv("MAVEN_CMD_LINE_ARGS"))).find();

  static void log(String s) {
    logLines.add(s);
    if (!quiet) System.out.println("[android-prep] " + s);
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.nanoTime();
    Path work = Paths.get(opt("work")).toAbsolutePath();
    Path manifest = Paths.get(opt("manifest")).toAbsolutePath();
    Path appRes = Paths.get(opt("res")).toAbsolutePath();
    Path assets = Paths.get(opt("assets", "src/main/assets")).toAbsolutePath();
    Path framework = Paths.get(opt("framework", "/usr/share/android-framework-res/framework-res.apk"));
    Path androidAll = Paths.get(opt("androidAll"));
    String aapt = opt("aapt", "aapt");
    Path genDir = Paths.get(opt("genDir")).toAbsolutePath();
    Path classesDir = Paths.get(opt("classesDir")).toAbsolutePath();
    Path testClassesDir = Paths.get(opt("testClassesDir")).toAbsolutePath();
    Path testConfig = Paths.get(opt("testConfig")).toAbsolutePath();

    if (!Files.isRegularFile(framework)) {
      throw new IllegalStateException(framework + " not found: apt-get install -y aapt android-framework-res");
    }

    // up to date? (same inputs, outputs still there)
    Path stamp = work.resolve("inputs.stamp");
    Path extractedList = work.resolve("extracted-classes.txt");
    Path apk = work.resolve("resources.ap_");
    List<Path> aars = readList(Paths.get(opt("aars")));
    List<Path> testAars = opt.containsKey("testAars") ? readList(Paths.get(opt("testAars"))) : List.of();
    List<Path> inputs = new ArrayList<>(List.of(manifest, appRes, assets));
    inputs.addAll(aars);
    inputs.addAll(testAars);
    String fingerprint = fingerprint(args, inputs);
    if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(fingerprint) && Files.isRegularFile(apk)
        && Files.isRegularFile(testConfig) && Files.isDirectory(genDir) && Files.isRegularFile(extractedList)
        && Files.readAllLines(extractedList).stream().allMatch(f -> Files.exists(Paths.get(f)))) {
      log("up to date (" + work + ")");
      return;
    }
    Files.deleteIfExists(stamp);
    // classes extracted last time: remove them, so that a dropped or updated AAR leaves nothing behind
    if (Files.isRegularFile(extractedList)) {
      for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(Paths.get(f));
    }
    extracted.clear();

    deleteTree(work.resolve("libs"));
    deleteTree(work.resolve("test-libs"));
    deleteTree(genDir);
    Files.createDirectories(work.resolve("libs"));
    Files.createDirectories(genDir);

    // 1 + 2: unpack AARs, extract their classes
    List<Lib> libs;
    List<Lib> testLibs;
    try {
      libs = unpackAars(aars, work.resolve("libs"), classesDir, true);
      testLibs = unpackAars(testAars, work.resolve("test-libs"), testClassesDir, false);
    } finally {
      // record what was extracted now, so that a later step failing leaves nothing untracked
      Files.write(extractedList, extracted);
    }
    log(libs.size() + " main AARs, " + testLibs.size() + " test AARs unpacked; classes -> "
        + classesDir + " / " + testClassesDir);

    // 3: make library resources digestible for aapt v1
    fixLibraryResources(libs);
    reportDuplicates(libs);

    // 4: framework extension package for resources newer than framework-res.apk
    Set<String> refs = frameworkReferences(libs, appRes);
    Path ext = buildFrameworkExtension(aapt, framework, androidAll, work.resolve("android-ext"), refs);

    // 5: aapt
    String appPackage = manifestPackage(manifest);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-S", appRes.toString()));
    for (Lib l : libs) {
      if (l.res != null) {
        cmd.add("-S");
        cmd.add(l.res.toString());
      }
    }
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    cmd.addAll(List.of("-I", framework.toString(), "-I", ext.toString(),
        "-J", genDir.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
    // libraryR=extra-packages: let aapt write a full R.java for every library package instead
    // (simple, but ~25 copies of the whole symbol table: ~60 MB of source, ~12 s more per build)
    boolean extraPackages = opt("libraryR", "rtxt").equals("extra-packages");
    if (extraPackages) {
      String pkgs = libs.stream().filter(l -> l.pkg != null && l.rTxt != null && !l.pkg.equals(appPackage))
          .map(l -> l.pkg).distinct().collect(Collectors.joining(":"));
      cmd.addAll(List.of("--extra-packages", pkgs));
    }
    if (opt.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(opt.get("aaptExtra").trim().split("\\s+")));
    Files.writeString(work.resolve("aapt-command.txt"), shellLines(cmd));
    run(cmd, work.resolve("aapt.log"), true);
    log("aapt: " + apk + " (" + Files.size(apk) / 1024 + " KiB), command in " + work.resolve("aapt-command.txt"));

    // 6a: the project's former library modules import their own R: the app's ids under their package
    for (String pkg : opt("ownR", "").split(",")) {
      if (pkg.isBlank()) continue;
      Path appR = genDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
      Path dest = genDir.resolve(pkg.trim().replace('.', '/')).resolve("R.java");
      Files.createDirectories(dest.getParent());
      Files.writeString(dest, Files.readString(appR).replaceFirst("package " + Pattern.quote(appPackage) + ";",
          "package " + pkg.trim() + ";"));
    }
    // 6: R classes of the libraries, from their R.txt and the app's ids
    int n = extraPackages ? -1 : writeLibraryRClasses(libs, appPackage, work.resolve("R.txt"), genDir);
    log("R.java for " + appPackage + " and " + (extraPackages ? "every library package (aapt --extra-packages)"
        : n + " library packages (from their R.txt)") + " -> " + genDir);

    // 7: Robolectric's build-system properties
    Files.createDirectories(testConfig.getParent());
    Properties p = new Properties();
    p.setProperty("android_resource_apk", apk.toString());
    p.setProperty("android_merged_manifest", manifest.toString());
    p.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(testConfig)) {
      p.store(w, "generated by build-tools/AndroidPrep.java");
    }
    log("wrote " + testConfig);
    log(String.format("done in %.1f s", (System.nanoTime() - t0) / 1e9));
    Files.write(extractedList, extracted);
    Files.writeString(work.resolve("android-prep.log"), String.join("\n", logLines) + "\n");
    Files.writeString(stamp, fingerprint);
  }

  /** a class-path style list (File.pathSeparator) as written by dependency:build-classpath */
  static List<Path> readList(Path listFile) throws IOException {
    List<Path> out = new ArrayList<>();
    for (String p : Files.readString(listFile).trim().split(Pattern.quote(File.pathSeparator))) {
      if (!p.isBlank()) out.add(Paths.get(p.trim()));
    }
    return out;
  }

  static String fingerprint(String[] args, List<Path> inputs) throws IOException {
    StringBuilder sb = new StringBuilder(String.join("\n", args)).append('\n');
    Path self = Paths.get(AndroidPrep.class.getProtectionDomain().getCodeSource() == null ? ""
        : AndroidPrep.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    sb.append(Arrays.hashCode(Files.isRegularFile(self) ? Files.readAllBytes(self) : new byte[0])).append('\n');
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (Stream<Path> s = Files.walk(in)) {
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
          sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis())
              .append('\n');
        }
      }
    }
    return sb.toString();
  }

  // ---------------------------------------------------------------- AARs

  static final class Lib {
    String name;       // file name without .aar
    Path dir;          // unpacked res/manifest/R.txt
    Path res;          // dir/res if non-empty
    String pkg;        // package from the AAR's AndroidManifest.xml
    Path rTxt;         // dir/R.txt if present
  }

  static List<Lib> unpackAars(List<Path> aars, Path libsDir, Path classesOut, boolean keepRes) throws IOException {
    List<Lib> out = new ArrayList<>();
    Set<String> names = new HashSet<>();
    Files.createDirectories(classesOut);
    for (Path aar : aars) {
      Lib lib = new Lib();
      // .../<group path>/<artifactId>/<version>/<artifactId>-<version>.aar -> <group's last part>.<artifactId>-<version>
      String file = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path groupDir = aar.getParent() != null && aar.getParent().getParent() != null
          ? aar.getParent().getParent().getParent() : null;
      lib.name = (groupDir != null ? groupDir.getFileName() + "." : "") + file;
      while (!names.add(lib.name)) lib.name += "_";
      lib.dir = libsDir.resolve(lib.name);
      Files.createDirectories(lib.dir);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) {
              extractJar(in, classesOut);
            }
          } else if (keepRes && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
            Path dst = safeResolve(lib.dir, n);
            Files.createDirectories(dst.getParent());
            try (InputStream in = z.getInputStream(e)) {
              Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
      Path res = lib.dir.resolve("res");
      if (Files.isDirectory(res)) {
        try (Stream<Path> s = Files.walk(res)) {
          if (s.anyMatch(Files::isRegularFile)) lib.res = res;
        }
      }
      Path m = lib.dir.resolve("AndroidManifest.xml");
      if (Files.isRegularFile(m)) lib.pkg = manifestPackage(m);
      Path r = lib.dir.resolve("R.txt");
      if (Files.isRegularFile(r)) lib.rTxt = r;
      out.add(lib);
    }
    return out;
  }

  static void extractJar(InputStream jar, Path outDir) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory()) continue;
      String upper = n.toUpperCase(Locale.ROOT);
      if (upper.equals("META-INF/MANIFEST.MF") || n.equals("module-info.class")
          || n.endsWith("/module-info.class")
          || (upper.startsWith("META-INF/") && (upper.endsWith(".SF") || upper.endsWith(".RSA")
              || upper.endsWith(".DSA") || upper.endsWith(".EC")))) {
        continue;
      }
      Path dst = safeResolve(outDir, n);
      Files.createDirectories(dst.getParent());
      Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
      extracted.add(dst.toString());
    }
  }

  static final List<String> extracted = new ArrayList<>();

  static Path safeResolve(Path dir, String entry) {
    Path p = dir.resolve(entry).normalize();
    if (!p.startsWith(dir)) throw new IllegalArgumentException("bad zip entry " + entry);
    return p;
  }

  static final Pattern MANIFEST_PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = MANIFEST_PACKAGE.matcher(readXml(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---------------------------------------------------------------- resource fix-ups for aapt v1

  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)\\s*</dimen>");

  /**
   * aapt2-only syntax that Debian's aapt v1 rejects, rewritten to aapt v1 syntax with the same meaning:
   *  - values: {@code <macro>} (AGP 7.1+) definitions are removed and every {@code @macro/x} use is inlined;
   *  - values: {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};
   *  - values: {@code <attr name="android:x" format="..."/>} in a declare-styleable loses the format
   *    (aapt v1 takes it for a redefinition of the framework attribute);
   *  - values: {@code <dimen name="x">30%</dimen>} becomes {@code <item type="dimen" name="x">30%</item>};
   *  - other XML: {@code "@id/x"} becomes {@code "@+id/x"} (aapt v1 rejects forward references).
   */
  static void fixLibraryResources(List<Lib> libs) throws IOException {
    Map<String, String> macros = new HashMap<>();
    List<Path> xmlFiles = new ArrayList<>();
    for (Lib l : libs) {
      if (l.res == null) continue;
      try (Stream<Path> s = Files.walk(l.res)) {
        s.filter(f -> f.toString().endsWith(".xml")).forEach(xmlFiles::add);
      }
    }
    for (Path f : xmlFiles) {
      if (!isValues(f)) continue;
      Matcher m = MACRO_DEF.matcher(readXml(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    int changed = 0;
    for (Path f : xmlFiles) {
      String s = readXml(f);
      String o = s;
      if (isValues(f)) {
        s = MACRO_DEF.matcher(s).replaceAll("");
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        s = replaceAll(ATTR_TAG, s, tag -> tag.contains("name=\"android:") ? FORMAT_ATTR.matcher(tag).replaceAll("") : tag);
        s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
      } else {
        s = s.replace("\"@id/", "\"@+id/");
      }
      for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
        s = replaceAll(MACRO_REF, s, ref -> {
          String v = macros.get(ref.substring("@macro/".length()));
          if (v == null) throw new IllegalStateException("unknown macro " + ref);
          return v;
        });
      }
      if (!s.equals(o)) {
        writeXml(f, s);
        changed++;
      }
    }
    log("rewrote " + changed + " library resource files for aapt v1 (" + macros.size() + " macros inlined)");
  }

  /** resource XML read and written byte for byte (ISO-8859-1): the rewrites only touch ASCII syntax */
  static String readXml(Path f) throws IOException {
    return new String(Files.readAllBytes(f), java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  static void writeXml(Path f, String s) throws IOException {
    Files.write(f, s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
  }

  static boolean isValues(Path f) {
    return f.getParent().getFileName().toString().startsWith("values");
  }

  interface Fn {
    String apply(String s);
  }

  static String replaceAll(Pattern p, String s, Fn fn) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  /** Libraries are overlays of one another; aapt keeps the first definition. Say when that matters. */
  static void reportDuplicates(List<Lib> libs) throws IOException {
    Map<String, List<String>> seen = new HashMap<>();
    Pattern def = Pattern.compile("^\\s{0,4}<(string|color|dimen|style|integer|bool|declare-styleable|plurals|array|string-array|integer-array|fraction|drawable)\\s+name=\"([^\"]+)\"", Pattern.MULTILINE);
    for (Lib l : libs) {
      if (l.res == null) continue;
      try (Stream<Path> s = Files.walk(l.res)) {
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
          String dir = f.getParent().getFileName().toString();
          if (dir.startsWith("values")) {
            Matcher m = def.matcher(readXml(f));
            while (m.find()) seen.computeIfAbsent(dir + "/" + m.group(1) + "/" + m.group(2), k -> new ArrayList<>()).add(l.name);
          } else {
            String n = f.getFileName().toString();
            seen.computeIfAbsent(dir + "/" + n.replaceFirst("\\..*$", ""), k -> new ArrayList<>()).add(l.name);
          }
        }
      }
    }
    seen.forEach((k, v) -> {
      if (v.size() > 1) log("note: " + k + " is defined by " + v + " (aapt: the earlier -S wins; declare-styleables are merged)");
    });
  }

  // ---------------------------------------------------------------- framework extension

  static final Pattern SPEC = Pattern.compile("^\\s+spec resource 0x([0-9a-f]{8}) android:([a-z]+)/(\\S+?): flags=0x([0-9a-f]{8})", Pattern.MULTILINE);

  static final Pattern FW_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z_][\\w.]*)");
  static final Pattern FW_ATTR = Pattern.compile("(?:\\sandroid:([A-Za-z_]\\w*)\\s*=|name=\"android:([A-Za-z_]\\w*)\")");

  /** "type/name" of every framework resource that app or library resource XML refers to. */
  static Set<String> frameworkReferences(List<Lib> libs, Path appRes) throws IOException {
    Set<String> refs = new HashSet<>();
    List<Path> roots = new ArrayList<>();
    roots.add(appRes);
    for (Lib l : libs) if (l.res != null) roots.add(l.res);
    for (Path root : roots) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
          String t = readXml(f);
          Matcher m = FW_REF.matcher(t);
          while (m.find()) refs.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
          m = FW_ATTR.matcher(t);
          while (m.find()) refs.add("attr/" + (m.group(1) != null ? m.group(1) : m.group(2)));
        }
      }
    }
    return refs;
  }

  static Path buildFrameworkExtension(String aapt, Path framework, Path androidAll, Path dir, Set<String> refs)
      throws Exception {
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    // public resources of Debian's framework-res.apk (API 29)
    Path dump = dir.resolve("framework-res.dump.txt");
    run(List.of(aapt, "dump", "resources", framework.toString()), dump, false);
    Set<String> known = new HashSet<>();
    Map<String, Integer> knownTypeCodes = new HashMap<>();
    List<String> skipped = new ArrayList<>();
    Matcher m = SPEC.matcher(readXml(dump));
    while (m.find()) {
      knownTypeCodes.putIfAbsent(m.group(2), (int) ((Long.parseLong(m.group(1), 16) >> 16) & 0xff));
      if ((Long.parseLong(m.group(4), 16) & 0x40000000L) != 0) known.add(m.group(2) + "/" + m.group(3));
    }
    Files.delete(dump);
    if (known.isEmpty()) throw new IllegalStateException("could not read " + framework);
    // public resources of the SDK that Robolectric runs (android.R in android-all)
    StringBuilder values = new StringBuilder("<resources>\n");
    StringBuilder publics = new StringBuilder("<resources>\n");
    int count = 0;
    Map<String, Integer> perType = new TreeMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String type : List.of("attr", "bool", "color", "dimen", "drawable", "fraction", "id", "integer",
          "string", "style", "array", "plurals", "layout", "anim", "animator", "interpolator", "xml",
          "raw", "mipmap", "transition", "menu", "font")) {
        Class<?> c;
        try {
          c = Class.forName("android.R$" + type, false, cl);
        } catch (ClassNotFoundException e) {
          continue;
        }
        // the type code this type has in framework-res.apk; since Android 14 a few new resources were
        // finalised under a second type code (0x01b7xxxx ...), which aapt v1 cannot express: skip those
        Integer typeCode = knownTypeCodes.get(type);
        for (Field f : c.getDeclaredFields()) {
          int mod = f.getModifiers();
          if (!Modifier.isStatic(mod) || f.getType() != int.class) continue;
          String name = f.getName();
          String resName = type.equals("style") ? name.replace('_', '.') : name;
          if (known.contains(type + "/" + resName) || !refs.contains(type + "/" + resName)) continue;
          int id = f.getInt(null);
          if (typeCode != null && ((id >> 16) & 0xff) != typeCode) {
            skipped.add(String.format("%s/%s=0x%08x", type, resName, id));
            continue;
          }
          String def = placeholder(type, resName);
          if (def == null) continue;
          values.append("  ").append(def).append('\n');
          publics.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, resName, id));
          perType.merge(type, 1, Integer::sum);
          count++;
        }
      }
    }
    values.append("</resources>\n");
    publics.append("</resources>\n");
    Files.writeString(dir.resolve("res/values/values.xml"), values);
    Files.writeString(dir.resolve("res/values/public.xml"), publics);
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = dir.resolve("android-ext.apk");
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"), true);
    log("framework extension: " + count + " referenced resources newer than " + framework.getFileName() + " "
        + perType);
    if (!skipped.isEmpty()) log("framework extension: skipped (second type code): " + skipped);
    return apk;
  }

  static String placeholder(String type, String name) {
    switch (type) {
      case "attr": return "<attr name=\"" + name + "\"/>";
      case "bool": return "<bool name=\"" + name + "\">false</bool>";
      case "color": return "<color name=\"" + name + "\">#00000000</color>";
      case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
      case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
      case "fraction": return "<item type=\"fraction\" name=\"" + name + "\">0%</item>";
      case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
      case "integer": return "<integer name=\"" + name + "\">0</integer>";
      case "string": return "<string name=\"" + name + "\">" + name + "</string>";
      case "style": return "<style name=\"" + name + "\" parent=\"\"/>";
      case "array": return "<array name=\"" + name + "\"/>";
      case "plurals": return "<plurals name=\"" + name + "\"><item quantity=\"other\">x</item></plurals>";
      default: return "<item type=\"" + type + "\" name=\"" + name + "\">@null</item>";
    }
  }

  // ---------------------------------------------------------------- library R classes

  static final Pattern RTXT = Pattern.compile("^(int(?:\\[\\])?) (\\w+) (\\w+) (.*)$");

  static int writeLibraryRClasses(List<Lib> libs, String appPackage, Path appRTxt, Path genDir) throws IOException {
    Map<String, String[]> app = new HashMap<>();   // "type/name" -> {javaType, value}
    for (String line : Files.readAllLines(appRTxt)) {
      Matcher m = RTXT.matcher(line);
      if (m.matches()) app.put(m.group(2) + "/" + m.group(3), new String[] {m.group(1), m.group(4)});
    }
    // package -> type -> name -> symbol (several AARs may share a package)
    Map<String, Map<String, Map<String, String[]>>> byPkg = new TreeMap<>();
    Map<String, List<String>> missing = new TreeMap<>();
    for (Lib l : libs) {
      if (l.rTxt == null || l.pkg == null || l.pkg.equals(appPackage)) continue;
      for (String line : Files.readAllLines(l.rTxt)) {
        Matcher m = RTXT.matcher(line);
        if (!m.matches()) continue;
        String key = m.group(2) + "/" + m.group(3);
        String[] sym = app.get(key);
        if (sym == null) {
          // e.g. old AARs whose R.txt lists resources of an older appcompat: skipped, as AGP does
          missing.computeIfAbsent(l.name, k -> new ArrayList<>()).add(key);
          continue;
        }
        byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>())
            .computeIfAbsent(m.group(2), k -> new TreeMap<>())
            .put(m.group(3), sym);
      }
    }
    for (var e : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder();
      sb.append("/* Generated by build-tools/AndroidPrep.java from the AAR's R.txt and the app's ids. */\n");
      sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var t : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
            .append(t.getKey()).append("() {}\n");
        for (var s : t.getValue().entrySet()) {
          sb.append("    public static final ").append(s.getValue()[0]).append(' ').append(s.getKey())
              .append(" = ").append(s.getValue()[1]).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = genDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb);
    }
    missing.forEach((lib, keys) -> log("note: " + keys.size() + " symbols of " + lib
        + "'s R.txt are not in the app's resources, left out of its R class: "
        + keys.subList(0, Math.min(3, keys.size())) + (keys.size() > 3 ? " ..." : "")));
    return byPkg.size();
  }

  // ---------------------------------------------------------------- utilities

  static void run(List<String> cmd, Path logFile, boolean echoOnError) throws IOException, InterruptedException {
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + cmd.get(0) + ": apt-get install -y aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) {
      if (echoOnError) {
        // aapt's lookups in the two "android" packages produce harmless warnings: show the rest
        for (String line : readXml(logFile).split("\n")) {
          if (!line.isBlank() && !line.startsWith("ResourceType W ")
              && !line.startsWith("warning: Package not found for resource")) {
            System.out.println(line);
          }
        }
      }
      throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed with exit code " + rc + ", see " + logFile);
    }
  }

  /** the command as a readable shell line: one option (with its value) per line */
  static String shellLines(List<String> cmd) {
    StringBuilder sb = new StringBuilder(cmd.get(0)).append(' ').append(cmd.get(1));
    for (int i = 2; i < cmd.size(); i++) {
      String a = cmd.get(i);
      boolean takesValue = a.startsWith("-") && i + 1 < cmd.size() && !cmd.get(i + 1).startsWith("-");
      sb.append(" \\\n    ").append(a);
      if (takesValue) sb.append(' ').append(cmd.get(++i));
    }
    return sb.append('\n').toString();
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    Files.walkFileTree(dir, new SimpleFileVisitor<>() {
      @Override
      public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
        Files.delete(f);
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
        Files.delete(d);
        return FileVisitResult.CONTINUE;
      }
    });
  }
}
