#!/usr/bin/env python3
"""Inlines aapt2 <macro> definitions for aapt v1: each `?macro/name` or `@macro/name` reference in a
res folder is replaced by the macro's value, and the <macro> elements are removed."""
import os, re, sys
res = sys.argv[1]
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros, files = {}, []
for root, _, names in os.walk(res):
    for n in names:
        if n.endswith('.xml'):
            p = os.path.join(root, n)
            s = open(p, encoding='utf-8').read()
            files.append((p, s))
            for m in MACRO.finditer(s):
                macros[m.group(1)] = m.group(2).strip()
if macros:
    ref = re.compile(r'[?@]macro/([A-Za-z0-9_.]+)')
    def expand(v, depth=0):
        return ref.sub(lambda m: expand(macros.get(m.group(1), m.group(0)), depth + 1) if depth < 10 else m.group(0), v)
    for p, s in files:
        t = MACRO.sub('', s) if '<macro' in s else s
        t = ref.sub(lambda m: expand(macros[m.group(1)]) if m.group(1) in macros else m.group(0), t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
