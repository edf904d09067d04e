#!/usr/bin/env python3
# Enable with: git config merge.exclist.driver "python3 tools/merge-exclist.py %O %A %B" (.gitattributes names it)
# git merge driver for build-excluded.txt: a file stays excluded only if both sides still exclude it;
# files that either side newly excluded are kept. args: base ours theirs (result written to ours)
import sys
r=lambda p: set(l.rstrip('\n') for l in open(p) if l.strip())
b,o,t=r(sys.argv[1]),r(sys.argv[2]),r(sys.argv[3])
res=(o&t)|(o-b)|(t-b)
open(sys.argv[2],'w').write(''.join(x+'\n' for x in sorted(res)))
