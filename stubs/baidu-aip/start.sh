#!/bin/bash
# Starts the stand-in of the Baidu AI cloud (BaiduAipStub.java) on port 443. Writes into
# stubs/baidu-aip/run/: its self-signed certificate for aip.baidubce.com (keytool), a trust store of
# the JDK's authorities plus that certificate, and a hosts file naming aip.baidubce.com, localhost
# and this machine. Point a JVM at it with:
#   -Djdk.net.hosts.file=stubs/baidu-aip/run/hosts
#   -Djavax.net.ssl.trustStore=stubs/baidu-aip/run/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
cd "$(dirname "$0")"
mkdir -p run
if [ ! -f run/stub.p12 ]; then
	keytool -genkeypair -alias aip -keyalg RSA -keysize 2048 -validity 365 -dname CN=aip.baidubce.com \
		-ext SAN=dns:aip.baidubce.com -keystore run/stub.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
	keytool -exportcert -alias aip -keystore run/stub.p12 -storepass changeit -file run/stub.crt >/dev/null 2>&1
	JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
	keytool -importkeystore -srckeystore "$JAVA_HOME/lib/security/cacerts" -srcstorepass changeit \
		-destkeystore run/truststore.p12 -deststoretype PKCS12 -deststorepass changeit -noprompt >/dev/null 2>&1
	keytool -importcert -alias aip -file run/stub.crt -keystore run/truststore.p12 -storepass changeit -noprompt >/dev/null 2>&1
fi
printf '127.0.0.1 aip.baidubce.com localhost %s\n::1 localhost\n' "$(hostname)" > run/hosts
# a stand-in left running may hold another certificate: start anew
pkill -f 'java BaiduAipStub.java' && sleep 1
setsid nohup java BaiduAipStub.java run/stub.p12 changeit > run/stub.log 2>&1 < /dev/null &
for i in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 1; done
