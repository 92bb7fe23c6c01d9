#!/usr/bin/env python3
"""Build step (sources.sh): EventBusSubscriberIndex is annotation-processor output that names every
subscriber class. In <src dir>, drop the index entries that name a class whose file is not in the
build (EventBus finds those by reflection, as for any class the index lacks). Arg: <src dir>."""
import os, re, sys
src = sys.argv[1]
path = os.path.join(src, 'com/solvotia/wt/EventBusSubscriberIndex.java')
if not os.path.exists(path):
    sys.exit(0)

def present(fq):
    parts = fq.split('.')
    for i, p in enumerate(parts):
        if p[:1].isupper():
            base = os.path.join(src, *parts[:i], p)
            return os.path.exists(base + '.java') or os.path.exists(base + '.kt')
    return True

text = open(path, encoding='utf-8').read()
block = re.compile(r'\n(?:[ \t]*//[^\n]*\n)*[ \t]*putSubscriberInfo\(new SimpleSubscriberInfo\(.*?\}\)\);', re.S)
kept = block.sub(lambda m: m.group(0) if all(present(c) for c in re.findall(r'([\w.]+)\.class', m.group(0)))
                 else '', text)
if kept != text:
    os.unlink(path)  # a hard link to the source file: write a new file, not through the link
    open(path, 'w', encoding='utf-8').write(kept)
