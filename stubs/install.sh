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

# The sample simulated clusters of config.properties, set up as hasim -setupclus and the simulator
# front end's add dialog do, unless they are there already
SIMCONF=$STUBS/data/sim/config.properties
prop() { sed -n "s/^$1=//p" "$SIMCONF"; }
for c in $(prop clusConfigs | tr ',' ' '); do
	[ -d "/opt/VRTScssim/$c" ] && continue
	w=$(prop "$c.wacport")
	/opt/VRTScssim/bin/hasim -setupclus "$c" -simport "$(prop "$c.simport")" \
		$([ "$w" != -1 ] && echo -wacport "$w") -sys "$(prop "$c.sys")"
	cp "/opt/VRTScssim/types/types.cf.$(prop "$c.os" | tr A-Z a-z)" "/opt/VRTScssim/$c/conf/config/types.cf"
done

# A types file to import, beside the host's configuration
mkdir -p /etc/VRTSvcs/conf
install -m 644 "$STUBS"/data/types/*.cf /etc/VRTSvcs/conf/

# Agent attribute inventories that the command server serves to the GUI's attribute pool: the
# host's, and the simulator's per platform (<sim dir>/attrpool/<platform>/<Type>.xml)
mkdir -p /etc/VRTSvcs/conf/attributes
install -m 644 "$STUBS"/data/attributes/*.xml /etc/VRTSvcs/conf/attributes/
for f in "$STUBS"/data/sim/attrpool/*/*.xml; do
	install -D -m 644 "$f" "/opt/VRTScssim/attrpool/${f#$STUBS/data/sim/attrpool/}"
done

# Offline editor (-Dbase.dir=/opt/VRTSvcs/gui): <base.dir>/bin/hacf; attribute pool
# (-Dattrpool.dir=/opt/VRTSvcs/gui): <attrpool.dir>/attrpool, written by every user's GUI
mkdir -p /opt/VRTSvcs/gui/bin /opt/VRTSvcs/gui/attrpool
install -m 755 "$STUBS/bin/hacf" /opt/VRTSvcs/gui/bin/
chmod 1777 /opt/VRTSvcs/gui/attrpool

# Action programs that hares -action runs (the fire drill's .vfd checks): <Type>/actions/<name>
for f in "$STUBS"/agents/*/actions/*; do
	install -D -m 755 "$f" "/opt/VRTSvcs/bin/${f#$STUBS/agents/}"
done

# The sign-in library stand-in, where vrts.vss.sdk.at.lib.core.Authenticator looks by default,
# and the accounts (user@domain password) its broker signs in
mkdir -p /opt/VRTSat/lib
install -m 755 "$REPO/target/native/libAtWrapper.so" /opt/VRTSat/lib/
install -m 644 "$STUBS/data/at/accounts" /opt/VRTSat/accounts

# Agent logs that hamsg reads (the engine stand-in's default log directory)
mkdir -p /var/VRTSvcs/log

# The GUI reaches a system's command server by the system's name: the sample clusters' systems
# are this machine
for sys in $(sed -n 's/^hasys -add //p' "$STUBS/data/engine/main.cf" 2>/dev/null) \
		$(sed -n 's/^[^.]*\.sys=//p' "$STUBS/data/sim/config.properties" 2>/dev/null | tr ',' ' '); do
	getent hosts "$sys" > /dev/null || echo "127.0.0.1 $sys" >> /etc/hosts
done
echo "stand-ins installed (classpath $REPO/target/classes)"
