#!/usr/bin/env python3
"""Usage: python3 build/prune.py [--keep-excluded [--try PREFIX ...]] [--cp FILE]\nFinds the largest set of src/main/java files that compiles: compiles (Kotlin, then Java), drops files with
errors, repeats. Writes build/excluded.txt. Run from a checkout root after `mvn -q generate-sources` and with
/tmp/cp-<name>.txt made by `mvn dependency:build-classpath`. Usage: prune.py [--keep-excluded] (start from the
current list instead of from everything)."""
import os, re, subprocess, sys, glob, shutil
if '--help' in sys.argv or '-h' in sys.argv:
    sys.exit(__doc__)
root = os.getcwd()
M2 = os.path.expanduser('~/.m2/repository')
KV = '1.9.24'
def jar(g, a, v):
    return f'{M2}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.jar'
kcp = ':'.join([jar('org.jetbrains.kotlin', 'kotlin-compiler-embeddable', KV), jar('org.jetbrains.kotlin', 'kotlin-stdlib', KV),
                jar('org.jetbrains.kotlin', 'kotlin-script-runtime', KV), jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                jar('org.jetbrains.kotlin', 'kotlin-daemon-embeddable', KV), jar('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'),
                jar('org.jetbrains', 'annotations', '13.0')])
cpfile = sys.argv[sys.argv.index('--cp') + 1] if '--cp' in sys.argv else '/tmp/cp.txt'
cp = open(cpfile).read().strip() + ':' + root + '/target/classes'
all_files = sorted(os.path.relpath(p, 'src/main/java') for p in glob.glob('src/main/java/**/*', recursive=True) if os.path.isfile(p))
if '--keep-excluded' in sys.argv:
    excluded = set(l.strip() for l in open('build/excluded.txt') if l.strip())
else:
    excluded = set()
# --try P1 P2 ...: take the files under these prefixes (relative to src/main/java) off the list first
if '--try' in sys.argv:
    prefixes = [a for a in sys.argv[sys.argv.index('--try') + 1:] if not a.startswith('--')]
    excluded = {f for f in excluded if not any(f.startswith(p) for p in prefixes)}
# R for every package, from src/main/res and the AARs
if os.path.isdir('target/aar'):
    subprocess.run(['sh', 'build/aapt.sh', root + '/target'], check=True)
stubs = [p for p in glob.glob('stubs/**/*', recursive=True) if p.endswith(('.java', '.kt'))]
rgen = [p for p in glob.glob('target/generated-sources/r/**/*.java', recursive=True)]
# a hand-written R that aapt also makes stays out: aapt's matches the compiled resources
excluded |= {os.path.relpath(p, 'target/generated-sources/r') for p in rgen} & set(all_files)
out = '/tmp/prune-' + os.path.basename(root)

def pkg_of(f):
    return os.path.dirname(f).replace('/', '.')
_text = {}
def text(f):
    if f not in _text:
        try:
            _text[f] = open('src/main/java/' + f, encoding='utf-8', errors='replace').read()
        except OSError:
            _text[f] = ''
    return _text[f]
def spread(dropped, rest):
    todo = list(dropped); dropped = set(dropped)
    rest = set(rest)
    while todo:
        names = {}
        for f in todo:
            cls = os.path.splitext(os.path.basename(f))[0]
            names.setdefault(pkg_of(f), set()).add(cls)
        todo = []
        for g in list(rest):
            t = text(g); gp = pkg_of(g); hit = False
            for pk, clss in names.items():
                for c in clss:
                    if ('import ' + pk + '.' + c) in t and re.search(r'import\s+' + re.escape(pk + '.' + c) + r'\b', t):
                        hit = True; break
                    if (pk == gp or ('import ' + pk + '.*') in t) and re.search(r'\b' + re.escape(c) + r'\b', t):
                        hit = True; break
                if hit: break
            if hit:
                rest.discard(g); dropped.add(g); todo.append(g)
    return dropped
KERR = re.compile(r'^(?:e: (?:file://)?)?(\S+\.kt):\d+:\d+: error|^e: (?:file://)?(\S+\.kt):')
JERR = re.compile(r'^(\S+\.java):\d+: error')
for rnd in range(60):
    inc = [f for f in all_files if f not in excluded and f.endswith(('.java', '.kt'))]
    srcs = ['src/main/java/' + f for f in inc] + stubs + rgen
    shutil.rmtree(out, ignore_errors=True); os.makedirs(out + '/k'); os.makedirs(out + '/j')
    bad = set()
    kts = [s for s in srcs if s.endswith('.kt')]
    if kts:
        with open(out + '/kargs', 'w') as f:
            f.write('\n'.join(os.path.abspath(s) for s in srcs))
        r = subprocess.run(['java', '-Xmx5g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                            '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility', '-Xnullability-annotations=@android.annotation:warn', '-Xskip-metadata-version-check', '-cp', cp + ':' + jar('org.jetbrains.kotlin', 'kotlin-stdlib', KV),
                            '-d', out + '/k', '@' + out + '/kargs'], capture_output=True, text=True)
        for line in (r.stdout + r.stderr).splitlines():
            m = KERR.match(line)
            if m: bad.add(os.path.abspath(m.group(1) or m.group(2)))
        if r.returncode != 0 and not bad:
            print((r.stdout + r.stderr)[-3000:]); sys.exit('kotlin failed without file errors')
    if not bad:
        with open(out + '/jargs', 'w') as f:
            f.write('\n'.join(os.path.abspath(s) for s in srcs if s.endswith('.java')))
        r = subprocess.run(['javac', '-J-Xmx5g', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '--release', '17', '-cp', cp + ':' + out + '/k:' + jar('org.jetbrains.kotlin', 'kotlin-stdlib', KV),
                            '-d', out + '/j', '@' + out + '/jargs'], capture_output=True, text=True)
        for line in (r.stdout + r.stderr).splitlines():
            m = JERR.match(line)
            if m: bad.add(os.path.abspath(m.group(1)))
        if r.returncode != 0 and not bad:
            print((r.stdout + r.stderr)[-3000:]); sys.exit('javac failed without file errors')
    pre = os.path.abspath('src/main/java') + '/'
    newly = {b[len(pre):] for b in bad if b.startswith(pre)}
    other = [b for b in bad if not b.startswith(pre)]
    if other:
        print('errors outside src/main/java (fix these):', *[repr(o) for o in other[:20]], sep='\n  '); print((r.stdout + r.stderr)[:5000]); sys.exit(1)
    print(f'round {rnd}: {len(inc)} in, {len(newly)} dropped ({"kotlin" if kts and any(n.endswith(".kt") for n in newly) else "java"})', flush=True)
    if not newly:
        break
    # files that name a dropped class by import, or by its simple name in the same package, fail next round anyway:
    # drop them now, and theirs, to save rounds
    if '--slow' not in sys.argv:
        newly = spread(newly, [f for f in inc if f not in newly])
    excluded |= newly
    open('build/excluded.txt', 'w').write(''.join(f + '\n' for f in sorted(excluded)))
# non-source files (none expected) stay out too
excluded |= {f for f in all_files if not f.endswith(('.java', '.kt'))}
open('build/excluded.txt', 'w').write(''.join(f + '\n' for f in sorted(excluded)))
print(f'done: {len(all_files) - len(excluded)} of {len(all_files)} files in the build')
