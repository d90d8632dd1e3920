#!/bin/bash
# Starts (or stops) the stand-in of the app's server, stubs/backend/server.py, on 127.0.0.1:443 with a
# self-signed certificate naming every host in stubs/hosts, and a Java truststore holding that certificate;
# and, when prosody is installed, the XMPP server (stubs/xmpp) on 127.0.0.1:5222.
# Usage: stubs/start.sh [start|stop] [DIR]   (DIR defaults to target/stubs; needs root for port 443)
set -e
S=$(cd "$(dirname "$0")" && pwd)
CMD=${1:-start}
D=${2:-target/stubs}
PASS=stubpass
mkdir -p "$D"
D=$(cd "$D" && pwd)
for f in server.pid xmpp.pid; do
  [ -f "$D/$f" ] && { kill "$(cat "$D/$f")" 2>/dev/null || true; rm -f "$D/$f"; sleep 0.3; }
done
[ "$CMD" = stop ] && exit 0
fuser -k 443/tcp 5222/tcp >/dev/null 2>&1 && sleep 0.5 # a server another checkout left running
if [ ! -f "$D/truststore.p12" ] || [ "$S/hosts" -nt "$D/truststore.p12" ]; then
  SAN=$(grep -v '^#' "$S/hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/DNS:/' | paste -sd, -)
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stubs -addext "subjectAltName=$SAN,IP:127.0.0.1" \
    -keyout "$D/key.pem" -out "$D/cert.pem" 2>/dev/null
  rm -f "$D/truststore.p12"
  keytool -importcert -noprompt -alias stubs -file "$D/cert.pem" -keystore "$D/truststore.p12" -storetype PKCS12 \
    -storepass $PASS >/dev/null 2>&1
fi
PORTS=443
if command -v prosody >/dev/null; then
  mkdir -p "$D/prosody"
  sed "s|@DIR@|$D|g" "$S/xmpp/prosody.cfg.lua" >"$D/prosody.cfg.lua"
  nohup prosody --config "$D/prosody.cfg.lua" -F </dev/null >"$D/prosody.out" 2>&1 &
  echo $! >"$D/xmpp.pid"
  export STUB_PROSODY_CONFIG="$D/prosody.cfg.lua"
  PORTS="443 5222"
fi
nohup python3 "$S/backend/server.py" "$D/cert.pem" "$D/key.pem" </dev/null >"$D/server.log" 2>&1 &
echo $! >"$D/server.pid"
for _ in $(seq 50); do
  up=1
  for p in $PORTS; do (exec 3<>/dev/tcp/127.0.0.1/$p) 2>/dev/null || up=0; done
  [ $up = 1 ] && exit 0
  kill -0 "$(cat "$D/server.pid")" 2>/dev/null || break
  sleep 0.2
done
{ cat "$D/server.log"; cat "$D/prosody.out" 2>/dev/null; } >&2
exit 1
