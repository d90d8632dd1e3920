#!/bin/bash
# Starts (or stops) the stand-in of the app's server, stubs/backend/server.py, on IP:443 with a
# self-signed certificate naming every host in stubs/hosts, and a Java truststore holding that certificate;
# and, when prosody is installed, the XMPP server (stubs/xmpp) on IP:5222.
# Usage: stubs/start.sh [start|stop] [DIR] [IP]   (DIR defaults to target/stubs, IP to 127.0.0.1; needs root for port 443)
# DIR/hosts, the JVM's hosts file, points the host names of stubs/hosts at IP, so checkouts can run side by side.
set -e
S=$(cd "$(dirname "$0")" && pwd)
CMD=${1:-start}
D=${2:-target/stubs}
export STUB_IP=${3:-127.0.0.1}
PASS=stubpass
mkdir -p "$D"
D=$(cd "$D" && pwd)
for f in server.pid xmpp.pid; do
  [ -f "$D/$f" ] && { kill "$(cat "$D/$f")" 2>/dev/null || true; rm -f "$D/$f"; sleep 0.3; }
done
[ "$CMD" = stop ] && exit 0
for pid in $(ss -ltnpH src "$STUB_IP" '( sport = :443 or sport = :5222 )' | grep -o 'pid=[0-9]*' | cut -d= -f2); do
  kill "$pid"; sleep 0.5 # a server another checkout left running on this address
done
sed "s/^127\.0\.0\.1 /$STUB_IP /" "$S/hosts" >"$D/hosts"
if [ ! -f "$D/truststore.p12" ] || [ "$S/hosts" -nt "$D/truststore.p12" ] || ! openssl x509 -in "$D/cert.pem" -noout -text | grep -q "IP Address:$STUB_IP$"; then
  SAN=$(grep -v '^#' "$S/hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/DNS:/' | paste -sd, -)
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stubs -addext "subjectAltName=$SAN,IP:$STUB_IP" \
    -keyout "$D/key.pem" -out "$D/cert.pem" 2>/dev/null
  rm -f "$D/truststore.p12"
  keytool -importcert -noprompt -alias stubs -file "$D/cert.pem" -keystore "$D/truststore.p12" -storetype PKCS12 \
    -storepass $PASS >/dev/null 2>&1
fi
PORTS=443
if command -v prosody >/dev/null; then
  mkdir -p "$D/prosody"
  sed "s|@DIR@|$D|g; s|@IP@|$STUB_IP|g" "$S/xmpp/prosody.cfg.lua" >"$D/prosody.cfg.lua"
  nohup prosody --config "$D/prosody.cfg.lua" -F </dev/null >"$D/prosody.out" 2>&1 &
  echo $! >"$D/xmpp.pid"
  export STUB_PROSODY_CONFIG="$D/prosody.cfg.lua"
  PORTS="443 5222"
fi
nohup python3 "$S/backend/server.py" "$D/cert.pem" "$D/key.pem" </dev/null >"$D/server.log" 2>&1 &
echo $! >"$D/server.pid"
for _ in $(seq 50); do
  up=1
  for p in $PORTS; do (exec 3<>/dev/tcp/$STUB_IP/$p) 2>/dev/null || up=0; done
  [ $up = 1 ] && exit 0
  kill -0 "$(cat "$D/server.pid")" 2>/dev/null || break
  sleep 0.2
done
{ cat "$D/server.log"; cat "$D/prosody.out" 2>/dev/null; } >&2
exit 1
