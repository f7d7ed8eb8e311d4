#!/bin/sh
# Installs the stand-ins for the cluster host's programs and files where the client code looks
# for them. Run as root after the Maven build (the Java stand-ins run from <repo>/target/classes).
# Running it again brings everything up to date; an existing config.properties is kept.
set -e
REPO=$(cd "$(dirname "$0")/.." && pwd)
STUBS=$REPO/stubs
if [ -n "$JAVA_HOME" ]; then JAVA=$JAVA_HOME/bin/java; else JAVA=$(command -v java); fi

# Classpath and java binary of the shell stand-ins
mkdir -p /etc/VRTSvcs
cat > /etc/VRTSvcs/standin.env <<EOF
VXCS_CP=$REPO/target/classes:$REPO/001_vxcs/src/main/resources
JAVA=$JAVA
EOF

# Host programs, run through the command server or by the simulator front end
mkdir -p /opt/VRTSvcs/bin /opt/VRTScssim/bin /opt/VRTScssim/types
for p in hacf hamsg hadiscover; do
	install -m 755 "$STUBS/bin/$p" /opt/VRTSvcs/bin/
done
for p in hacf hasim; do
	if [ -f "$STUBS/bin/$p" ]; then install -m 755 "$STUBS/bin/$p" /opt/VRTScssim/bin/; fi
done
for f in "$STUBS"/data/sim/types/*; do
	if [ -f "$f" ]; then install -m 644 "$f" /opt/VRTScssim/types/; fi
done
mkdir -p /opt/VRTSvcs/gui/lib
if [ -f "$STUBS/data/sim/config.properties" ] && [ ! -f /opt/VRTSvcs/gui/lib/config.properties ]; then
	install -m 666 "$STUBS/data/sim/config.properties" /opt/VRTSvcs/gui/lib/
fi

# Templates: the host's directory and the simulator's <sim dir>/Templates/<os>
mkdir -p /etc/VRTSvcs/Templates
install -m 644 "$STUBS"/data/templates/*.tf /etc/VRTSvcs/Templates/
for os in linux $(ls "$STUBS/data/sim/types" 2>/dev/null | sed -n 's/^types\.cf\.//p'); do
	mkdir -p "/opt/VRTScssim/Templates/$os"
	install -m 644 "$STUBS"/data/templates/*.tf "/opt/VRTScssim/Templates/$os/"
done

# A types file to import, beside the host's configuration
mkdir -p /etc/VRTSvcs/conf
install -m 644 "$STUBS"/data/types/*.cf /etc/VRTSvcs/conf/

# Offline editor (-Dbase.dir=/opt/VRTSvcs/gui): <base.dir>/bin/hacf; attribute pool
# (-Dattrpool.dir=/opt/VRTSvcs/gui): <attrpool.dir>/attrpool, written by every user's GUI
mkdir -p /opt/VRTSvcs/gui/bin /opt/VRTSvcs/gui/attrpool
install -m 755 "$STUBS/bin/hacf" /opt/VRTSvcs/gui/bin/
chmod 1777 /opt/VRTSvcs/gui/attrpool

# Agent logs that hamsg reads (the engine stand-in's default log directory)
mkdir -p /var/VRTSvcs/log
echo "stand-ins installed (classpath $REPO/target/classes)"
