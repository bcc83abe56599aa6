#!/usr/bin/env python3
"""Dev-time lock generator for the Android-side libraries (not run by the build).

Maven cannot resolve Gradle-published Android POMs by itself (AAR-only artifacts referenced without
<type>aar</type>, strict ranges between siblings, nearest-wins picking old versions). This tool walks the
graph of the libraries in android-deps.txt with maven-dependency-plugin's tree goal (POMs only), takes the
highest version of each groupId:artifactId, aligns the families of [align], pins them and repeats until
nothing changes (the artifacts of [exclude] are left out of the walk). It then writes one flat,
exclusion-guarded entry per artifact between the LOCK markers of deps/main/pom.xml and deps/test/pom.xml
(test = closure of [test] less that of [main]).

Usage, from the project root:  python3 tools/android_lock.py
"""
import os
import re
import subprocess
import sys
import tempfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
REPO = Path(os.environ.get('MAVEN_REPO', Path.home() / '.m2' / 'repository'))
COORD = re.compile(r'([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle)(?::[\w.\-]+)?:([\w.\-]+):(compile|runtime|provided|test|system|import)')
MANAGED = re.compile(r'version managed from ([\w.\-]+)')
CONFLICT = re.compile(r'omitted for conflict with ([\w.\-]+)')
RANGE = re.compile(r'([\w.\-]+):([\w.\-]+):(?:jar|aar|pom):\[([\w.\-]+)[,\]]')


def read_spec():
    spec, section = {}, None
    for line in (ROOT / 'android-deps.txt').read_text().splitlines():
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        if line.startswith('['):
            section = line.strip('[]')
            spec.setdefault(section, [])
        else:
            spec[section].append(line)
    return spec


def vkey(version):
    m = re.match(r'([\d.]+)(.*)', version)
    nums = tuple(int(x) for x in m.group(1).strip('.').split('.') if x) if m else (0,)
    rest = (m.group(2) if m else version).lower()
    rank = 4
    for i, q in enumerate(('alpha', 'beta', 'rc')):
        if q in rest:
            rank = i + 1
            digits = re.findall(r'\d+', rest)
            return nums, rank, int(digits[0]) if digits else 0
    return nums, rank, 0


def pom(direct, pins, bom, exclude=()):
    managed = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>'
        for (g, a), v in sorted(pins.items()) for t in ('jar', 'aar'))
    for b in bom:
        g, a, v = b.split(':')
        managed += (f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                    '<type>pom</type><scope>import</scope></dependency>')
    excluded = ''.join(f'<exclusion><groupId>{g}</groupId><artifactId>{a}</artifactId></exclusion>'
                       for g, a in (x.split(':') for x in exclude))
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{max(pins.get((g, a), v), v, key=vkey)}</version><type>pom</type><exclusions>{excluded}</exclusions></dependency>'
        for g, a, v in (d.split(':') for d in direct))
    return ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>lock</groupId><artifactId>scratch</artifactId><version>1</version><packaging>pom</packaging>'
            f'<dependencyManagement><dependencies>{managed}</dependencies></dependencyManagement>'
            f'<dependencies>{deps}</dependencies></project>')


def tree(direct, pins, bom, exclude=()):
    with tempfile.TemporaryDirectory() as tmp:
        Path(tmp, 'pom.xml').write_text(pom(direct, pins, bom, exclude))
        out = Path(tmp, 'tree.txt')
        run = subprocess.run(['mvn', '-B', '-q', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                              '-Dverbose', f'-DoutputFile={out}'], cwd=tmp, capture_output=True, text=True)
        if run.returncode != 0:
            return None, run.stdout + run.stderr
        return out.read_text(), ''


def closure(direct, spec, pins):
    """Returns {(g, a): version} of the direct libraries' graph, pinning until a fixpoint."""
    declared = {tuple(d.split(':')[:2]): d.split(':')[2] for d in direct}
    force = {tuple(f.split(':')[:2]): f.split(':')[2] for f in spec.get('force', [])}
    align = [re.compile(r) for r in spec.get('align', [])]
    for it in range(12):
        text, err = tree(direct, pins, spec.get('bom', []), spec.get('exclude', []))
        if text is None:
            ranges = RANGE.findall(err)
            if not ranges:
                sys.exit('tree failed:\n' + err[-4000:])
            for g, a, v in ranges:
                pins[(g, a)] = max(v, pins.get((g, a), v), declared.get((g, a), v), key=vkey)
            print(f'  strict range pinned: {sorted(set((g, a) for g, a, _ in ranges))}')
            continue
        seen = {}
        for line in text.splitlines():
            m = COORD.search(line)
            if not m or m.group(5) in ('test', 'provided', 'system'):
                continue
            ga = (m.group(1), m.group(2))
            versions = [m.group(4)] + MANAGED.findall(line) + CONFLICT.findall(line)
            for v in versions:
                if ga not in seen or vkey(v) > vkey(seen[ga]):
                    seen[ga] = v
        for ga, v in declared.items():
            seen[ga] = max(v, seen.get(ga, v), key=vkey)
        for ga, v in force.items():
            if ga in seen:
                seen[ga] = v
        for rx in align:
            members = [ga for ga in seen if rx.fullmatch(':'.join(ga))]
            if members:
                top = max((seen[ga] for ga in members), key=vkey)
                for ga in members:
                    seen[ga] = top
        chosen = {ga: v for ga, v in seen.items()}
        changed = {ga for ga, v in chosen.items() if pins.get(ga) != v}
        pins.update(chosen)
        print(f'  iteration {it + 1}: {len(chosen)} artifacts, {len(changed)} pinned anew')
        if not changed:
            return chosen
    sys.exit('no fixpoint')


def packaging(g, a, v):
    path = REPO / g.replace('.', '/') / a / v / f'{a}-{v}.pom'
    if not path.exists():
        sys.exit(f'POM not served: {g}:{a}:{v}')
    text = re.sub(r'<dependencies>.*</dependencies>', '', path.read_text(errors='replace'), flags=re.S)
    m = re.search(r'<packaging>(\w+)</packaging>', text)
    kind = m.group(1) if m else 'jar'
    if kind == 'pom':
        return None  # BOMs and multiplatform roots that only point at their -android/-jvm artifact
    return 'aar' if kind == 'aar' else 'jar'


def write_lock(path, artifacts):
    entries = []
    for (g, a), v in sorted(artifacts.items()):
        t = packaging(g, a, v)
        if t is None:
            continue
        entries.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       f'<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                       '</exclusion></exclusions></dependency>')
    text = path.read_text()
    text = re.sub(r'(<!-- BEGIN LOCK[^\n]*\n).*?(\s*<!-- END LOCK)', lambda m: m.group(1) + '\n'.join(entries) + m.group(2),
                  text, flags=re.S)
    path.write_text(text)
    print(f'{path.relative_to(ROOT)}: {len(entries)} entries')


def main():
    spec = read_spec()
    pins = {}
    test_set = closure(spec['main'] + spec['test'], spec, pins)
    main_set = closure(spec['main'], spec, dict(pins))
    write_lock(ROOT / 'deps' / 'main' / 'pom.xml', main_set)
    write_lock(ROOT / 'deps' / 'test' / 'pom.xml',
               {ga: v for ga, v in test_set.items() if ga not in main_set})


if __name__ == '__main__':
    main()
