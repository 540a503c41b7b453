#!/usr/bin/env python3
"""The build's Android step (run by Maven in generate-sources).

usage: prepare.py BASEDIR TARGET "EXCLUDED GLOBS"

1. Copies src/main/java to TARGET/src-main, less the files still out of the build.
2. Puts each AAR's classes (TARGET/aars, copied there by the dependency plugin) into TARGET/classes.
3. Cleans each AAR's res/ so that Debian's aapt (v1, API 29) takes it, then runs aapt over the
   app's res/ and the AARs' res/: R.java for the app and every AAR package, and TARGET/resources.ap_.
4. Writes com/android/tools/test_config.properties so that Robolectric loads the app's resources.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

base, target, excluded = sys.argv[1], sys.argv[2], sys.argv[3] if len(sys.argv) > 3 else ""
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R the code imports but that no AAR here brings.
EXTRA_PACKAGES = ["org.litepal", "com.briribex.kmpdfreader"]


def copy_sources():
    globs = [g.strip() for g in excluded.split() if g.strip()]
    src, out = os.path.join(base, "src/main/java"), os.path.join(target, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if any(fnmatch.fnmatch(rel, g) for g in globs):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(out, rel))


def clean_res(res):
    """The clean-ups aapt v1 needs before it accepts a library's res/."""
    for d in glob.glob(os.path.join(res, "*-v[0-9]*")):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)
    declared, used = set(), set()
    for f in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(f, encoding="utf-8").read()
        used |= set(re.findall(r"@\+id/([A-Za-z0-9_]+)", text))
        if "/values" not in f.replace(os.sep, "/"):
            continue
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        text = re.sub(r'<attr name="(android:[A-Za-z_]+)" format="[^"]*"', r'<attr name="\1"', text)
        text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        for a, b in re.findall(r'<item (?:type="id" name="([^"]+)"|name="([^"]+)" type="id")', text):
            declared.add(a or b)
        open(f, "w", encoding="utf-8").write(text)
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_aapt1_ids.xml"), "w") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?><resources>\n')
            f.writelines('<item type="id" name="%s"/>\n' % i for i in missing)
            f.write("</resources>\n")


def unpack_aars():
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, "aar-res", name)
        stamp = os.path.join(out, ".done")
        with zipfile.ZipFile(aar) as z:
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                for e in z.namelist():
                    if e == "AndroidManifest.xml" or e.startswith("res/"):
                        z.extract(e, out)
                    elif e == "classes.jar" or (e.startswith("libs/") and e.endswith(".jar")):
                        z.extract(e, out)
                        with zipfile.ZipFile(os.path.join(out, e)) as jar:
                            for c in jar.namelist():
                                if (c.endswith(".class") and not c.startswith("META-INF/")) or c.endswith(".kotlin_module"):
                                    jar.extract(c, classes)
                        os.remove(os.path.join(out, e))
                if os.path.isdir(os.path.join(out, "res")):
                    clean_res(os.path.join(out, "res"))
                open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if pkg not in packages:
            packages.append(pkg)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--auto-add-overlay", "--extra-packages", ":".join(packages + EXTRA_PACKAGES),
            "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")


def write_test_config():
    d = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(base, "src/main/assets"))
        f.write("android_custom_package=com.pelveno.reader.viewer.editor.free\n")


copy_sources()
run_aapt(*unpack_aars())
write_test_config()
