#!/usr/bin/env python3
"""用 Debian 的 aapt 打包 src/main/res，资源 id 固定为 R.java 里的值。

第一遍打包得到 res/ 定义的资源名，再按 cynemex/yueyue/ride/R.java 生成 public.xml 和 ids.xml
（放在 target/res-gen），第二遍打包成 target/resources.ap_，供 Robolectric 读取。
"""
import os, re, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_JAVA = "src/main/java/cynemex/yueyue/ride/R.java"
GEN = "target/res-gen"


def aapt(out, *res):
	cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
		"-I", FRAMEWORK, "-F", out]
	for r in res:
		cmd += ["-S", r]
	subprocess.run(cmd, check=True)


def read_ids():
	ids, kind = {}, None
	for line in open(R_JAVA, encoding="utf-8"):
		m = re.match(r"\s*public static final class (\w+)", line)
		if m:
			kind = m.group(1)
			continue
		m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
		if m and kind != "styleable":
			ids[(kind, m.group(1))] = m.group(2)
	return ids


def main():
	os.makedirs(GEN + "/values", exist_ok=True)
	for f in ("public.xml", "ids.xml"):
		if os.path.exists(GEN + "/values/" + f):
			os.remove(GEN + "/values/" + f)
	aapt("target/first.ap_", "src/main/res")
	dump = subprocess.run(["aapt", "dump", "resources", "target/first.ap_"],
		check=True, capture_output=True, text=True).stdout
	names = sorted(set(re.findall(r"spec resource 0x\w+ [\w.]+:(\w+)/(\w+):", dump)))
	ids = read_ids()
	public, idxml = [], []
	for kind, name in names:
		if (kind, name) not in ids:
			sys.exit("aapt.py: %s/%s 不在 R.java 中" % (kind, name))
		public.append('\t<public type="%s" name="%s" id="%s"/>' % (kind, name, ids[(kind, name)]))
		if kind == "id":
			idxml.append('\t<item type="id" name="%s"/>' % name)
	with open(GEN + "/values/public.xml", "w", encoding="utf-8") as f:
		f.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
	with open(GEN + "/values/ids.xml", "w", encoding="utf-8") as f:
		f.write("<resources>\n%s\n</resources>\n" % "\n".join(idxml))
	aapt("target/resources.ap_", "src/main/res", GEN)


if __name__ == "__main__":
	main()
