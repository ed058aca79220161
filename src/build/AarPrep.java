/*
 * Turns a list of Android library archives into inputs that a plain aapt run and the Java compiler
 * can use. main runs fixed stages in order. It unpacks each archive, then rewrites the unpacked
 * res trees in place through fixResources. It runs aapt package once over the app and library
 * resources, then derives one R.java per library package from the app R.java that aapt produced.
 * Last, it writes a properties file for the tests. Each stage reads the previous one's output:
 * parseR reads aapt's R.java, and the stub values file from fixResources becomes aapt's last -S
 * directory.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (generate-sources) as a single-file Java program:
 *   java AarPrep.java <aars.txt> <targetDir> <manifest> <appResDir> <framework-res.apk> <maxApi> [extra:packages]
 * (extra packages get a full copy of the app R, like aapt --extra-packages: for source packages such as
 *  it.froggy.android.radiomodule whose code imports its own R)
 * 1. unpacks every AAR listed in aars.txt (written by dependency:build-classpath -DincludeTypes=aar):
 *    res/, AndroidManifest.xml, R.txt -> target/aar/<name>/ ; classes.jar + libs/*.jar contents -> target/classes
 * 2. rewrites the AAR resources so Debian's aapt v1 (Android 10) accepts them
 * 3. runs aapt package -> target/resources.ap_ + R.java of the app package
 * 4. writes a trimmed R.java for each library package (only the symbols in its R.txt, values from the app R)
 * 5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
 */
public class AarPrep {
  /**
   * Count of resource XML files whose text fixResources changed and wrote back; it is shared
   * static state and is read only by the summary line at the end of main.
   */
  static int rewrites = 0;

  /**
   * Arguments a[0] to a[5] are required, and a missing one ends the run with
   * ArrayIndexOutOfBoundsException. a[6] is the colon-separated extra package list, a[7] a source
   * root to mirror, and a[8] its exclude globs.
   */
  public static void main(String[] a) throws Exception {
    Path aarList = Paths.get(a[0]), target = Paths.get(a[1]), manifest = Paths.get(a[2]), appRes = Paths.get(a[3]);
    Path framework = Paths.get(a[4]);
    int maxApi = Integer.parseInt(a[5]);
    String extraPackages = a.length > 6 ? a[6].trim() : "";
    // Source mirroring only runs when an a[7] argument exists; without a[8] the exclude list is
    // empty and every file is linked.
    if (a.length > 7) mirrorSources(Paths.get(a[7]), target.resolve("src-included"), a.length > 8 ? a[8] : "");
    long t0 = System.currentTimeMillis();
    Path aarDir = target.resolve("aar"), classes = target.resolve("classes"), gen = target.resolve("generated-sources/aapt");
    // Outputs of a previous run are removed first so stale resources, stubs or R files cannot leak
    // into this one; target/classes is kept and only added to.
    deleteTree(aarDir); deleteTree(gen); deleteTree(target.resolve("aar-stubs"));
    Files.createDirectories(classes); Files.createDirectories(gen);

    // 1. unpack
    List<Path> aars = Arrays.stream(Files.readString(aarList).trim().split(File.pathSeparator))
        .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    // One unpack directory per archive, in list order. This order later sets the order of -S
    // directories given to aapt and decides which library claims a package first in step 4.
    List<Path> libDirs = new ArrayList<>();
    for (Path aar : aars) {
      // The archive file name without its .aar suffix names the directory, e.g. lib.aar unpacks
      // into aar/lib.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = aarDir.resolve(name);
      Files.createDirectories(dir);
      libDirs.add(dir);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { unjar(in, classes); }
          } else if ((n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))
              && !name.startsWith("exoplayer-ui-")) {  // classes only: its res clash with media3-ui's
            // Resources, manifest and symbol list keep their in-archive paths under the library's
            // own directory.
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
    }

    // 2. make the library resources digestible for aapt v1
    Set<String> fwAttrs = frameworkAttrs(framework);
    // Only libraries that ship a res folder take part in resource rewriting, but every library
    // stays in libDirs for R generation.
    List<Path> resDirs = new ArrayList<>();
    for (Path d : libDirs) if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
    Path stubRes = target.resolve("aar-stubs/res");
    // Must run before aapt, because it edits these directories in place and creates the stub
    // directory that the command below always references.
    fixResources(resDirs, maxApi, fwAttrs, stubRes);

    // 3. aapt
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(),
        "-F", target.resolve("resources.ap_").toString(), "-S", appRes.toString()));
    // An assets folder beside the app res directory is packaged only when it exists.
    Path assets = appRes.resolveSibling("assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // --extra-packages makes aapt emit a full R copy for each listed package, which is why those
    // packages are marked done and skipped in step 4.
    if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extraPackages); }
    // Library res directories follow the app's own res directory, in unpack order.
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    cmd.add("-S"); cmd.add(stubRes.toString());   // last = lowest priority: only fills names that exist nowhere else
    // The exact command line is saved so a failing aapt run can be repeated by hand, and the
    // exception message points to it.
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // inheritIO sends aapt's own output to this console, so its error messages end up in the build
    // log.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, command in " + target.resolve("aapt-command.txt"));

    // 4. library R classes
    String appPkg = attr(Files.readString(manifest), "package");
    // aapt writes R.java under a folder path built from the package name, e.g. com.example.app
    // gives gen/com/example/app/R.java.
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    // Every declaration of the app R, keyed by inner class and then field name, is the single
    // source of values for the library R classes.
    Map<String, Map<String, String>> rFields = parseR(Files.readString(appR));
    int libs = 0, missing = 0;
    StringBuilder missingLog = new StringBuilder();
    // Packages that already have an R from aapt are marked done so no trimmed R overwrites theirs.
    // add also returns false for a second library that declares an already written package, so the
    // first one in list order wins.
    Set<String> done = new HashSet<>(Set.of(appPkg));
    if (!extraPackages.isEmpty()) done.addAll(Arrays.asList(extraPackages.split(":")));
    for (Path d : libDirs) {
      Path rtxt = d.resolve("R.txt");
      // Libraries with no symbol list, or an empty one, get no R class.
      if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
      // Fails if a library has R.txt but no AndroidManifest.xml, and attr throws if the manifest
      // has no package attribute.
      String pkg = attr(Files.readString(d.resolve("AndroidManifest.xml")), "package");
      if (!done.add(pkg)) continue;
      // TreeMap writes the inner classes in alphabetical order, so the generated file is the same
      // from run to run.
      Map<String, List<String>> byType = new TreeMap<>();
      for (String line : Files.readAllLines(rtxt)) {
        // An R.txt line looks like 'int string title <id>' or 'int[] styleable Foo { ... }': field
        // 1 is the resource type and field 2 the name. The value column is ignored because the
        // value comes from the app R.
        String[] f = line.trim().split("\\s+");
        if (f.length < 3) continue;
        String type = f[1], field = f[2];
        String decl = rFields.getOrDefault(type, Map.of()).get(field);
        // A symbol the app R lacks is counted and logged instead of failing the build, and the
        // library R simply omits it.
        if (decl == null) { missing++; missingLog.append(pkg).append(": R.").append(type).append('.').append(field).append('\n'); continue; }
        byType.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
      }
      StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      for (var e : byType.entrySet()) {
        sb.append("  public static final class ").append(e.getKey()).append(" {\n");
        // LinkedHashSet writes a field listed more than once only once while keeping first-seen
        // order.
        for (String decl : new LinkedHashSet<>(e.getValue())) sb.append("    ").append(decl).append("\n");
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb);
      libs++;
    }

    // The log is rewritten on every run, and is empty when nothing is missing, so no old list
    // survives.
    Files.writeString(target.resolve("aar-missing-symbols.txt"), missingLog);  // stale transitive R.txt entries

    // 5. Robolectric's build-system API
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Absolute paths keep the properties valid whatever working directory the tests run from.
    Files.writeString(cfg,
        "android_merged_manifest=" + manifest.toAbsolutePath() + "\n" +
        "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n" +
        "android_custom_package=" + appPkg + "\n");
    // Timing covers everything after argument parsing and source mirroring.
    System.out.printf("[AarPrep] %d AARs, %d res dirs, %d rewrites, %d library R classes (%d R.txt symbols missing, see aar-missing-symbols.txt), %d ms%n",
        aars.size(), resDirs.size(), rewrites, libs, missing, System.currentTimeMillis() - t0);
  }

  /** Links every source file not matched by the exclude globs (relative to src) into dest: the compilers read dest. */
  static void mirrorSources(Path src, Path dest, String excludes) throws IOException {
    // Any previous mirror is removed first, because createSymbolicLink fails when the link path
    // already exists.
    deleteTree(dest);
    List<PathMatcher> ex = new ArrayList<>();
    for (String g : excludes.trim().split("[\\s,]+")) if (!g.isBlank()) ex.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
    int n = 0, skipped = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = src.relativize(f);
        if (ex.stream().anyMatch(m -> m.matches(rel))) { skipped++; continue; }
        Path out = dest.resolve(rel);
        Files.createDirectories(out.getParent());
        // Each link points at the absolute source path, so it stays valid wherever dest lives; no
        // file content is copied.
        Files.createSymbolicLink(out, f.toAbsolutePath());
        n++;
      }
    }
    System.out.printf("[AarPrep] %d source files in the build, %d excluded%n", n, skipped);
  }

  /**
   * Extracts every file entry of a jar stream into dest, skipping directory entries, the jar
   * manifest and any module-info.class. The ZipInputStream is left open, so closing falls to the
   * caller's try-with-resources on in.
   */
  static void unjar(InputStream in, Path dest) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      // Normalizing and then checking the prefix drops entries whose names climb out of dest, e.g.
      // '../x.class'.
      Path out = dest.resolve(n).normalize();
      if (!out.startsWith(dest)) continue;
      Files.createDirectories(out.getParent());
      // Files.copy stops at the end of the current entry, and getNextEntry then moves on to the
      // next.
      Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Public attribute names of the framework aapt compiles against (API 29 for Debian's package). */
  static Set<String> frameworkAttrs(Path framework) throws Exception {
    // stderr is merged into stdout so one reader drains everything and the child cannot stall on a
    // full error pipe.
    Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    // Picks attribute specs whose ids start with 0x0101, e.g. a line 'spec resource 0x0101abcd
    // android:attr/textColor' adds textColor.
    Matcher m = Pattern.compile("spec resource 0x0101\\p{XDigit}{4} android:attr/(\\w+)").matcher("");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) if (m.reset(l).find()) s.add(m.group(1));
    }
    // The exit status is not checked; an empty result is the only failure signal.
    p.waitFor();
    // Stopping here avoids fixResources treating every android: attribute as unknown and renaming
    // all of them.
    if (s.isEmpty()) throw new IllegalStateException("no attrs read from " + framework);
    return s;
  }

  /**
   * Matches an API qualifier only at the end of a folder name: values-night-v31 gives 31, but
   * values-v31-land does not match.
   */
  static final Pattern V_QUALIFIER = Pattern.compile("-v(\\d+)$");
  /**
   * Captures a macro's name and body, non-greedy across lines, together with leading whitespace so
   * removing it leaves no stray indent.
   */
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
  /**
   * A self-closing attr that re-declares an android: attribute, with an optional format either
   * before or after name. Group 2 is the bare name, e.g. format="float" name="android:lStar" gives
   * lStar.
   */
  static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr ((?:format=\"[^\"]*\" )?)name=\"android:(\\w+)\"((?: format=\"[^\"]*\")?)\\s*/>");

  /**
   * Start tags of simple values whose stub can be a fixed literal; group 1 is the type and group 2
   * the name.
   */
  static final Pattern STUBBABLE = Pattern.compile("<(color|dimen|bool|integer|string) name=\"([^\"]+)\"");

  /**
   * Works in two passes. First it walks each res root's folders: it records stubs for, and
   * deletes, folders qualified above maxApi, and collects the XML files in the rest. Then it
   * gathers every macro from the values files and rewrites each file's text, saving only files
   * that changed.
   */
  static void fixResources(List<Path> resDirs, int maxApi, Set<String> fwAttrs, Path stubRes) throws IOException {
    List<Path> files = new ArrayList<>();
    Map<String, String> stubs = new TreeMap<>();   // "type/name" -> stub element, for values only found in pruned -vNN dirs
    for (Path res : resDirs) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
        for (Path d : ds) {
          Matcher m = V_QUALIFIER.matcher(d.getFileName().toString());
          // With maxApi 29, for instance, drawable-v31 is dropped while values-v28 stays.
          if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { // e.g. values-v31, color-v31, values-v34
            String dn = d.getFileName().toString();
            try (Stream<Path> s = Files.list(d)) {
              for (Path f : s.collect(Collectors.toList())) {
                // Each file in a color-vNN folder defines a color named after its file, so it is
                // stubbed as a fully transparent color.
                if (dn.startsWith("color")) {
                  String n = f.getFileName().toString().replaceFirst("\\.xml$", "");
                  stubs.put("color/" + n, "<color name=\"" + n + "\">#00000000</color>");
                } else if (dn.startsWith("values")) {
                  // Only start tags are matched, so every named value of these types gets a
                  // neutral literal, e.g. dimen "gap" becomes 0dp. Strings get empty text.
                  Matcher sm = STUBBABLE.matcher(Files.readString(f));
                  while (sm.find()) {
                    String t = sm.group(1), n = sm.group(2);
                    String v = switch (t) { case "color" -> "#00000000"; case "dimen" -> "0dp"; case "bool" -> "false"; case "integer" -> "0"; default -> ""; };
                    // Keyed by type/name, so a name found in several dropped folders yields a
                    // single stub.
                    stubs.put(t + "/" + n, "<" + t + " name=\"" + n + "\">" + v + "</" + t + ">");
                  }
                }
              }
            }
            // Deletes the folder from the unpacked copy only, so aapt never sees it and its files
            // are never added to the rewrite list.
            deleteTree(d);
            continue;
          }
          // Only direct .xml children are rewritten; images and other files are left untouched.
          try (Stream<Path> s = Files.list(d)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        }
      }
    }
    // Written even when no stubs exist, giving an empty resources element, because main always
    // passes stubRes to aapt.
    Files.createDirectories(stubRes.resolve("values"));
    Files.writeString(stubRes.resolve("values/stubs.xml"),
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n  " + String.join("\n  ", stubs.values()) + "\n</resources>\n");
    // One map serves all libraries, so a macro from one library can resolve a reference in
    // another; a name defined twice keeps the last definition read.
    Map<String, String> macros = new HashMap<>();
    for (Path f : files)
      if (f.getParent().getFileName().toString().startsWith("values")) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    for (Path f : files) {
      // o keeps the original text so only files that really changed are written and counted.
      String s = Files.readString(f), o = s;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        s = MACRO_DEF.matcher(s).replaceAll("");                                              // aapt2-only <macro>
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");     // aapt2-only <id/>
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",                            // fraction in <dimen>
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // For example, with lStar not in fwAttrs, an android:lStar attr becomes android_lStar with
        // the broad format list. A format="color" declaration of a known framework attribute such
        // as textColor loses its format.
        Matcher m = ANDROID_ATTR_DECL.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String name = m.group(2);
          // framework attrs: never re-declare a format; attrs newer than the framework (android:lStar) become a
          // local attr android_X so that the styleable index field R.styleable.<S>_android_X still exists
          String rep = fwAttrs.contains(name) ? "<attr name=\"android:" + name + "\"/>"
              : "<attr name=\"android_" + name + "\" format=\"float|integer|boolean|color|dimension|string|reference\"/>";
          // quoteReplacement keeps any $ or backslash in the new text literal instead of reading
          // them as group references.
          m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        s = sb.toString();
      } else {
        // This text swap applies to every quoted @id/ reference in layouts, menus and other
        // non-values XML.
        s = s.replace("\"@id/", "\"@+id/");   // aapt v1 wants ids declared before use
      }
      // Expands references for up to five rounds so a macro whose body names another macro still
      // resolves. An unknown name is left as written, and the cap ends the loop when a macro
      // refers to itself.
      for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
        Matcher m = MACRO_REF.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        s = sb.toString();
      }
      // rewrites is the shared counter that main prints in its summary.
      if (!s.equals(o)) { Files.writeString(f, s); rewrites++; }
    }
  }

  /** type -> field -> declaration, from aapt's R.java */
  static Map<String, Map<String, String>> parseR(String src) {
    // Comments are stripped first so comment text in aapt's output cannot be mistaken for class or
    // field declarations.
    src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
    Map<String, Map<String, String>> r = new HashMap<>();
    // A nested class body ends at a newline followed by exactly four spaces and a brace, the
    // indentation of aapt's closing brace. The non-greedy match stops each class at its own end.
    Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\n    \\}", Pattern.DOTALL).matcher(src);
    // Matches int and int[] constants; an array value runs up to its first closing brace, e.g.
    // int[] Foo={ 0x1, 0x2 }.
    Pattern fld = Pattern.compile("public static final (int(?:\\[\\])?) (\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
    while (cls.find()) {
      Map<String, String> fields = r.computeIfAbsent(cls.group(1), k -> new HashMap<>());
      // Each stored declaration drops final and collapses whitespace, e.g. 'public static final
      // int title=0x7f010001;' becomes 'public static int title = 0x7f010001;'. The library R
      // fields built from these are therefore non-final.
      Matcher f = fld.matcher(cls.group(2));
      while (f.find()) fields.put(f.group(2), "public static " + f.group(1) + " " + f.group(2) + " = " + f.group(3).replaceAll("\\s+", " ") + ";");
    }
    return r;
  }

  /**
   * Returns the first name="..." value that follows whitespace anywhere in the text, with no XML
   * parsing; the leading \s stops 'package' from matching inside a longer attribute name. name
   * goes into the regex unescaped, and the method throws IllegalStateException when nothing
   * matches.
   */
  static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]+)\"").matcher(xml);
    if (!m.find()) throw new IllegalStateException("no " + name);
    return m.group(1);
  }

  static void deleteTree(Path p) throws IOException {
    // A missing path is a no-op; a plain file is deleted just like a tree.
    if (!Files.exists(p)) return;
    // Reverse path order lists children before their parents, so each directory is already empty
    // when it is deleted.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
