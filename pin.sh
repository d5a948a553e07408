#!/bin/bash
# pin.sh R.java generated-R.java out-dir: writes out-dir/values/public.xml giving each resource that
# the generated R holds the id that the committed R.java gives it.
mkdir -p "$3/values"
awk -v gen="$2" '
  BEGIN { while ((getline l < gen) > 0) { if (l ~ /class [a-z_]+ \{/) { t=l; sub(/.*class /,"",t); sub(/ .*/,"",t) }
          else if (l ~ /int [A-Za-z0-9_]+=/) { n=l; sub(/.*int /,"",n); sub(/=.*/,"",n); have[t"/"n]=1 } } }
  /class [a-z_]+ \{/ { t=$0; sub(/.*class /,"",t); sub(/ .*/,"",t); next }
  # anim and attr are left unpinned: R.java gives them types 0x01 and 0x03, while aapt1 wants attr first
  # ("First type is not attr!"); no code uses their numbers
  t != "styleable" && t != "anim" && t != "attr" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
    n=$4; v=$6; sub(/;/,"",v)
    if (have[t"/"n]) { if (t=="id") print "  <item type=\"id\" name=\"" n "\"/>"; printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v }
  }' "$1" | { echo "<resources>"; cat; echo "</resources>"; } > "$3/values/public.xml"
