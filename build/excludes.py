#!/usr/bin/env python3
"""Developer tool: finds the main sources that don't compile yet (and those that need them) and
writes them into the pom's one exclude list. Run after build/check.sh has linked R."""
import os, re, subprocess, tempfile
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
roots = ['src/main/java', 'stubs/java', 'target/generated-sources/r', 'target/cordova/package/framework/src']
files = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
cp = 'target/classes:' + open('target/cp.txt').read().strip()
excluded = set()
while True:
    with tempfile.TemporaryDirectory() as out:
        todo = [f for f in files if f not in excluded]
        open(out + '/files', 'w').write('\n'.join(todo))
        log = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', out + '/c', '-cp', cp, '@' + out + '/files'],
                             capture_output=True, text=True).stderr
    bad = set(re.findall(r'^(\S+\.java):\d+: error', log, re.M)) - excluded
    if not bad:
        break
    excluded |= bad
rel = sorted(re.sub(r'^(src/main/java|stubs/java)/', '', f) for f in excluded)
pom = open('pom.xml').read()
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in rel)
pom = re.sub(r'(<!-- files that do not compile yet: this list shrinks to nothing -->\n)(.*?)(          </excludes>)',
             lambda m: m.group(1) + body + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(rel), 'excluded')
