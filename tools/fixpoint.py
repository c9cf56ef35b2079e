#!/usr/bin/env python3
"""Brings first-commit files into the build: finds the largest set of files that compiles, by dropping files with errors until none are left.
Usage: fixpoint.py REPO [--write] [--add PATH_OR_PREFIX ...]  (REPO = checkout root; uses REPO/app/excluded-sources.txt)
With --add: start from the files already in the build plus the excluded files matching the given paths or
folder prefixes (relative to app/src/main/java); a file already in the build that fails is reported and stops it.
Without --add: start from every file (slow, ~7 min). FIXPOINT_ERRORS=N shows N errors a file with --verbose.
Starts from every first-commit file (all of app/src/main/java) plus stubs/*/src, drops the files that error,
repeats. With --write, rewrites excluded-sources.txt to what is left out (only ever removing lines that
now compile: a file already in the build that errors is reported, not re-excluded)."""
import os, re, subprocess, sys, shutil, tempfile
repo = os.path.abspath(sys.argv[1]); write = '--write' in sys.argv
src = f'{repo}/app/src/main/java'
def classpath(out, *mvn):
    """A class path that Maven resolves once (the app's, or the Kotlin compiler's), kept under app/target."""
    if not os.path.exists(out):
        subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', f'-Dmdep.outputFile={out}', *mvn],
                       cwd=repo, check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()
kotlin = os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21')
cp = classpath(f'{repo}/app/target/compile-classpath.txt', '-pl', 'app', '-Dmdep.includeScope=compile')
kcp = classpath(f'{repo}/app/target/kotlin-compiler-classpath.txt', '-f', kotlin + '.pom') + ':' + kotlin + '.jar'
rjava = f'{repo}/app/target/generated-sources/aapt'
listf = f'{repo}/app/excluded-sources.txt'
excluded = [l.strip() for l in open(listf) if l.strip() and not l.startswith('#')]
allf = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith(('.kt', '.java')))
stubfiles = []
for piece in sorted(os.listdir(f'{repo}/stubs')) if os.path.isdir(f'{repo}/stubs') else []:
    sd = f'{repo}/stubs/{piece}/src'
    for d, _, fs in os.walk(sd):
        for f in fs:
            if f.endswith(('.kt', '.java')): stubfiles.append(os.path.join(d, f))
adds = sys.argv[sys.argv.index('--add') + 1:] if '--add' in sys.argv else None
# FIXPOINT_PROVISIONAL=DIR: files under DIR (same package layout) stand in for the first-commit files of the same
# path during this check only (e.g. a placeholder Application/AppInjector to measure the files that wait on them).
# Several such folders may be given, separated by ':' (app/src/parked/java: new classes that wait on excluded ones).
provs = [os.path.abspath(d) for d in os.environ.get('FIXPOINT_PROVISIONAL', '').split(':') if d]
prov = bool(provs)
if prov and write: sys.exit('--write is refused with FIXPOINT_PROVISIONAL: placeholders are not the program')
provfiles = [os.path.relpath(os.path.join(d, f), pd) for pd in provs for d, _, fs in os.walk(pd) for f in fs if f.endswith(('.kt', '.java'))]
stubfiles += [os.path.join(d, f) for pd in provs for d, _, fs in os.walk(pd) for f in fs if f.endswith(('.kt', '.java'))]
def in_prov(p): return any(p.startswith(pd + '/') for pd in provs)
included = set(allf) - set(excluded)
if adds is None:
    cand = set(allf)
else:
    adds = [a.rstrip('/') for a in adds if not a.startswith('--')]
    cand = included | {f for f in excluded if any(f == a or f.startswith(a + '/') for a in adds)}
    print(f'trying {len(cand - included)} files on top of the {len(included)} in the build')
cand -= set(provfiles)
work = tempfile.mkdtemp(prefix='fixpoint')
def paths(c): return [f'{src}/{f}' for f in sorted(c)] + stubfiles
def run_kotlin(c):
    out = f'{work}/k'; shutil.rmtree(out, ignore_errors=True)
    args = ['java', '-Xmx' + os.environ.get('FIXPOINT_XMX', '8g'), '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-cp', cp + ':' + rjava,
            '-jvm-target', '17', '-module-name', 'app_googleRelease', '-Xnullability-annotations=@android.annotation:warn', '-d', out, '-nowarn'] + paths(c) + [rjava]
    r = subprocess.run(args, capture_output=True, text=True)
    errs = {}
    for m in re.finditer(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+):(\d+):? error: (.*)$', r.stdout + r.stderr, re.M):
        errs.setdefault(os.path.abspath(m.group(1)), []).append(m.group(2) + ': ' + m.group(4))
    if r.returncode and not errs: print((r.stdout + r.stderr)[-3000:])
    return r.returncode, errs, out
def run_java(c, kout):
    javas = [p for p in paths(c) if p.endswith('.java')]
    out = f'{work}/j'; shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
    rj = [os.path.join(d, f) for d, _, fs in os.walk(rjava) for f in fs]
    with open(f'{work}/jfiles', 'w') as fh: fh.write('\n'.join(javas + rj))
    r = subprocess.run(['javac', '-Xmaxerrs', '100000', '-nowarn', '-proc:none', '--release', '17', '-cp', cp + ':' + kout, '-d', out, f'@{work}/jfiles'], capture_output=True, text=True)
    errs = {}
    for m in re.finditer(r'^([^:\s]+\.java):(\d+): error: (.*)$', r.stdout + r.stderr, re.M):
        errs.setdefault(os.path.abspath(m.group(1)), []).append(m.group(2) + ': ' + m.group(3))
    return r.returncode, errs
def rel(p): return os.path.relpath(p, src) if p.startswith(src) else None
def check(bad, errs, kind):
    hit = bad & included if adds is not None else set()
    if hit:
        print(f'{kind} errors in files already in the build:')
        for p, e in errs.items():
            if rel(p) in hit: print(' ', rel(p), e[:5])
        sys.exit(1)
def show(bad, errs):
    if '--verbose' in sys.argv:
        for p, e in errs.items():
            if rel(p) in bad: print(' ', rel(p), e[:int(os.environ.get('FIXPOINT_ERRORS', '3'))])
rounds = 0
os.chdir(repo)
while True:
    rounds += 1
    rc, errs, kout = run_kotlin(cand)
    bad = {rel(p) for p in errs} - {None}
    stub_bad = [p for p in errs if not p.startswith(src) and not p.startswith(rjava) and not in_prov(p)]
    if prov: [print('provisional:', p, errs[p][:int(os.environ.get('FIXPOINT_ERRORS', '5'))]) for p in errs if in_prov(p)]
    if stub_bad: print('errors in stubs:', stub_bad, [errs[p][:3] for p in stub_bad]); sys.exit(1)
    if bad:
        check(bad, errs, 'kotlin'); show(bad, errs)
        print(f'round {rounds}: kotlin errors in {len(bad)} files', flush=True); cand -= bad
        if rounds == int(os.environ.get('FIXPOINT_ROUNDS', '0')): sys.exit(0)  # FIXPOINT_ROUNDS=1: only the first round's errors
        continue
    if rc: print('kotlin failed without file errors'); sys.exit(1)
    rc, errs = run_java(cand, kout)
    bad = {rel(p) for p in errs} - {None}
    if bad:
        check(bad, errs, 'java'); show(bad, errs)
        print(f'round {rounds}: java errors in {len(bad)} files', flush=True); cand -= bad; continue
    break
print(f'compiles: {len(cand)} of {len(allf)}')
newly = sorted(set(excluded) & cand)
broken = sorted(set(allf) - set(excluded) - cand)
print(f'could come in: {len(newly)}; in the build but failing: {broken}')
if write:
    keep = [l for l in open(listf) if l.strip() not in set(newly)]
    open(listf, 'w').writelines(keep)
    print('excluded-sources.txt rewritten')
