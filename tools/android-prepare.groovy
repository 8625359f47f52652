// Android build steps that Maven has no plug-in for, run at generate-sources:
// 1. every AAR dependency is unpacked; its classes.jar (and libs/*.jar) go on the class paths;
// 2. the app's and the AARs' resources are copied in a form Debian's aapt (v1) reads, and linked
//    against the framework-res.apk of API 29 into R classes (the app's, com.zenrinex.base and each
//    library package, all with the same ids) and a resource APK;
// 3. Robolectric is told where that APK and the manifest are (com/android/tools/test_config.properties).
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def build = new File(project.build.directory)
def frameworkRes = project.properties['android.framework.res']

def unzip = { File zip, File dest ->
    def z = new ZipFile(zip)
    z.entries().each { e ->
        def f = new File(dest, e.name)
        if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.withOutputStream { it << z.getInputStream(e) } }
    }
    z.close()
}

// 1. AARs onto the class paths
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def libs = []
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(build, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) unzip(a.file, dir)
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-${jar.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        lib.file = jar
        extra << lib
    }
    libs << dir
}
if (extra) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extra)
    project.artifacts = all
}
project.addCompileSourceRoot(new File(base, 'stubs/views').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// 2. resources
def known = new HashSet()
"aapt dump resources ${frameworkRes}".execute().text.eachLine { l ->
    def m = l =~ /spec resource 0x\w+ android:attr\/(\w+):/
    if (m.find()) known << m.group(1)
}
// Rewrites one res folder into aapt 1's dialect (the newest libraries are written for aapt2).
def rewrite = { File src, File dest ->
    def macros = [:]
    def fractions = []
    src.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
            (f.text =~ /<dimen name="([^"]+)">[\d.]+%<\/dimen>/).each { fractions << it[1] }
        }
    }
    src.eachFileRecurse { f ->
        if (f.directory) return
        def out = new File(dest, src.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
        def t = f.text
        macros.each { k, v -> t = t.replace("@macro/$k", v) }
        fractions.each { t = t.replace("@dimen/$it\"", "@fraction/$it\"").replace("@dimen/$it<", "@fraction/$it<") }
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/, '<item name="$1" type="fraction">$2</item>')
            // a framework attribute newer than API 29 becomes a local stand-in of the same R name
            def standIns = new TreeSet()
            t = t.replaceAll(/<attr\b[^>]*name="android:(\w+)"[^>]*>/) { String tag, String n ->
                tag = tag.replaceAll(/\s+format="[^"]*"/, '')
                if (known.contains(n)) return tag
                standIns << n
                tag.replace("android:$n", "android_$n")
            }
            t = t.replace('</resources>', standIns.collect {
                "<attr name=\"android_$it\" format=\"reference|string|float|integer|boolean|color|dimension\"/>\n"
            }.join('') + '</resources>')
            t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def seen = new HashSet()
                block.replaceAll(/(?s)\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:\/>|>.*?<\/attr>)/) { all, String name ->
                    seen.add(name) ? all : ''
                }
            }
            t = t.replaceAll(/\s*<item name="android:(\w+)"[^>]*>[^<]*<\/item>/) { all, String n -> known.contains(n) ? all : '' }
        } else {
            t = t.replace('"@id/', '"@+id/')
            t = t.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, String n -> known.contains(n) ? all : '' }
        }
        out.text = t
    }
}
def resDirs = []
def appRes = new File(build, 'android/res/app')
appRes.deleteDir()
rewrite(new File(base, 'src/main/res'), appRes)
def packages = ['com.zenrinex.base']
libs.each { dir ->
    def res = new File(dir, 'res')
    def rtxt = new File(dir, 'R.txt')
    if (res.exists() && res.list().length > 0) {
        def dest = new File(build, "android/res/${dir.name}")
        if (!dest.exists()) rewrite(res, dest)
        resDirs << dest
    }
    if (rtxt.exists() && rtxt.length() > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
        if (pkg && !packages.contains(pkg)) packages << pkg
    }
}
def gen = new File(build, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def apk = new File(build, 'android/resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '--max-res-version', '29',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-I', frameworkRes, '-m', '-J', gen.path,
           '-F', apk.path, '--extra-packages', packages.join(':'),
           '-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessErrorStream(err)
p.inputStream.text
if (p.waitFor() != 0) {
    throw new RuntimeException("aapt failed:\n$err")
}
project.addCompileSourceRoot(gen.path)

// 3. Robolectric's view of the app
def cfg = new File(build, 'generated-test-resources/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_resource_apk=${apk.path}\n" +
        "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_custom_package=com.zenrinex.android\n"
