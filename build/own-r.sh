#!/usr/bin/env bash
# Run by Maven in process-classes. The R.java files of src/main/java keep the ids of an earlier
# resource table; the R classes that aapt made for the same packages take their place in
# target/classes, so the ids match target/resources.ap_.
set -euo pipefail
find target/own-r -name R.java > target/own-r.list
javac -nowarn -encoding UTF-8 -d target/classes @target/own-r.list
