#!/usr/bin/env python3
"""Lists the app resources that the code and the manifest reference (R.type.name in src/main/java,
@type/name in AndroidManifest.xml and res/) and checks that each one exists in src/main/res and in
the checked-in R.java. Prints the missing ones and exits 1 if there are any.
Usage: python3 tools/check_res_refs.py [project root]"""
import os, re, sys

root = sys.argv[1] if len(sys.argv) > 1 else "."
java = os.path.join(root, "src/main/java")
res = os.path.join(root, "src/main/res")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
r_java = os.path.join(java, "com/erp/mobile/R.java")

refs = {}   # (type, name) -> first place seen
for d, _, files in os.walk(java):
    for f in files:
        p = os.path.join(d, f)
        if not f.endswith((".kt", ".java")) or os.path.samefile(p, r_java):
            continue
        for i, line in enumerate(open(p, encoding="utf-8"), 1):
            code = re.sub(r"//.*", "", line)
            for m in re.finditer(r"(?<![\w.])(?:com\.erp\.mobile\.)?R\.(\w+)\.(\w+)", code):
                refs.setdefault((m.group(1), m.group(2)), f"{os.path.relpath(p, java)}:{i}")

xml_files = [manifest] + [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
for p in xml_files:
    for i, line in enumerate(open(p, encoding="utf-8"), 1):
        for m in re.finditer(r'"@(?!android:)(?:\+)?(\w+)/([\w.]+)"', line):
            if m.group(1) != "id":
                refs.setdefault((m.group(1), m.group(2).replace(".", "_")), f"{os.path.relpath(p, root)}:{i}")

defined = set()
for d, _, files in os.walk(res):
    rtype = os.path.basename(d).split("-")[0]
    for f in files:
        p = os.path.join(d, f)
        if rtype == "values":
            text = re.sub(r"(?s)<!--.*?-->", "", open(p, encoding="utf-8").read())
            for m in re.finditer(r'<(string|plurals|color|dimen|bool|integer|style|string-array|integer-array|array|item)\b[^>]*?\bname="([^"]+)"', text):
                t = {"string-array": "array", "integer-array": "array"}.get(m.group(1), m.group(1))
                if t == "item":
                    tm = re.search(r'\btype="(\w+)"', m.group(0))
                    if not tm:
                        continue
                    t = tm.group(1)
                defined.add((t, m.group(2).replace(".", "_")))
        elif rtype != os.path.basename(res):
            defined.add((rtype, re.sub(r"(\.9)?\.[^.]+$", "", f)))

in_r = set()
for cls, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", open(r_java, encoding="utf-8").read(), re.S):
    for name in re.findall(r"int (\w+) =", body):
        in_r.add((cls, name))

# library resources (the manifest may name e.g. @style/zxing_CaptureTheme): the library R classes of the last build
lib = set()
gen = os.path.join(root, "target/generated-sources/r")
for d, _, files in os.walk(gen):
    for f in files:
        if f == "R.java":
            for cls, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", open(os.path.join(d, f), encoding="utf-8").read(), re.S):
                lib.update((cls, n) for n in re.findall(r"int (\w+) ?=", body))

if not lib:
    print("note: no library R classes in target/ (build once first): library resources count as missing")
bad = 0
for (t, n), where in sorted(refs.items()):
    if not where.endswith((".kt", ".java")) and (t, n) not in defined and (t, n) not in in_r and (t, n) in lib:
        continue   # a library's resource
    if (t, n) not in defined:
        print(f"no resource for R.{t}.{n} ({where})"); bad += 1
    if (t, n) not in in_r:
        print(f"R.java lacks R.{t}.{n} ({where})"); bad += 1
for t, n in sorted(defined - set(refs)):
    print(f"resource nothing references: {t}/{n}")
counts = {}
for t, _ in refs:
    counts[t] = counts.get(t, 0) + 1
print("referenced:", ", ".join(f"{c} {t}" for t, c in sorted(counts.items())), "-", "OK" if not bad else f"{bad} problems")
sys.exit(1 if bad else 0)
