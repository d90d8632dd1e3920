-- Stand-in for the app's XMPP server: prosody serving the domain that get-app-info names (stubs/backend/data.json).
-- stubs/start.sh writes it to its output dir with @DIR@ and @IP@ replaced; the stand-in server makes the accounts.
data_path = "@DIR@/prosody"
log = { info = "@DIR@/prosody.log" }
run_as_root = true
interfaces = { "@IP@" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "offline", "register" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
certificates = "@DIR@"
ssl = { key = "@DIR@/key.pem", certificate = "@DIR@/cert.pem" }
VirtualHost "xmpp.rideapp.example"
