#!/bin/bash
# Dev-time helper (not part of the build). usage: tools/include.sh [PATH_PREFIX ...]   (run inside a worktree; prefixes relative to the repo root,
#        e.g. src/main/java/com/prirero/android/activation/ ; with no prefix: every excluded file is tried)
# Takes the excluded files under the prefixes out of build-excluded.txt, then compiles (mvn -o compile)
# and puts back every file that has a compile error, until the build passes. Files outside the tried
# set that fail are put back too and listed as WARNING (look at them: you may have broken them).
# Logs: target/include/runN.log
set -u
top=$(git rev-parse --show-toplevel); cd "$top"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx4g}"
mkdir -p target/include
python3 - "$@" <<'PY'
import sys
pre=sys.argv[1:]
ex=[l.rstrip('\n') for l in open('build-excluded.txt') if l.strip()]
tried=[x for x in ex if not pre or any(x.startswith(p) for p in pre)]
open('target/include/tried.txt','w').write(''.join(x+'\n' for x in tried))
open('build-excluded.txt','w').write(''.join(x+'\n' for x in ex if x not in set(tried)))
print(f'trying {len(tried)} files')
PY
i=0
while true; do
  i=$((i+1))
  mvn -o -B compile > target/include/run$i.log 2>&1; rc=$?
  [ $rc -eq 0 ] && { echo "build passes after $i compiles"; break; }
  python3 - "$top" target/include/run$i.log <<'PY' || break
import re,sys,os
top,logf=sys.argv[1],sys.argv[2]
log=open(logf).read()
sb=top+'/target/src-built/'
files=set(m.group(1) for m in re.finditer(r'\[ERROR\] (?:file://)?('+re.escape(sb)+r'[^\s:\[]+\.(?:kt|java))', log))
rels=set()
for f in files:
    rel=f[len(sb):]
    rels.add('stubs/'+rel if os.path.exists(top+'/stubs/'+rel) else 'src/main/java/'+rel)
if not rels:
    print('build fails with no file error: see', logf); sys.exit(1)
tried=set(l.strip() for l in open('target/include/tried.txt'))
ex=set(l.strip() for l in open('build-excluded.txt') if l.strip())
out=[r for r in rels if r not in tried and r not in ex]
for r in sorted(out): print('WARNING: put back a file outside the tried set:', r)
open('build-excluded.txt','w').write(''.join(x+'\n' for x in sorted(ex|rels)))
print(f'put back {len(rels)} files')
PY
done
python3 - <<'PY'
tried=set(l.strip() for l in open('target/include/tried.txt'))
ex=set(l.strip() for l in open('build-excluded.txt') if l.strip())
inn=sorted(tried-ex)
print(f'{len(inn)} of {len(tried)} tried files now in the build')
for x in inn: print('  in:', x)
PY
