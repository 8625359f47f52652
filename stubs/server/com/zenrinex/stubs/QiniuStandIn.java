/*
 * Stand-in for Qiniu's storage service, which can't be had here. It serves what the app's Qiniu SDK
 * (com.qiniu:qiniu-android-sdk 7.5.2, default Configuration) does over the network: the region query
 * (GET https://uc.qbox.me/v2/query?ak=..&bucket=..), answered with this stand-in's own up host, and the
 * form upload (multipart POST to https://upload.qiniup.com/ with token, file and an optional key), which
 * checks the upload token, stores the bytes under the key or a generated one (the file's etag, as
 * Qiniu does) and answers {key, hash}. Stored files are served back at the token's domain, together
 * with the seed's files. The SDK speaks https, so this file also makes the TLS certificate for its
 * host names (with the JDK's keytool, under target/, at first use) and runs the CONNECT front that the
 * JVM's https proxy settings point at. It is driven by ApiServer, which shares its HTTP servers.
 */
package com.zenrinex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class QiniuStandIn {
    /** The public domain of the buckets: uploaded keys are served at DOMAIN + "/" + key (plain http). */
    static final String DOMAIN = "http://cdn.dev.example";
    private static final String ACCESS_KEY = "stand-in-access-key";
    private static final String SECRET_KEY = "stand-in-secret-key";
    private static final String UP_HOST = "upload.qiniup.com";
    private static final String HOSTS = "dns:uc.qbox.me,dns:upload.qiniup.com,dns:*.qbox.me,dns:*.qiniup.com,dns:*.qiniu.com";
    private static final Path TLS_DIR = Paths.get("target", "stand-in-tls");
    private static final Path KEY_STORE = TLS_DIR.resolve("server.p12");
    private static final Path TRUST_STORE = TLS_DIR.resolve("trust.p12");
    private static final String PASSWORD = "stand-in";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    /** Serves bytes at a path of the storage domain, e.g. "/seed/cover.png". */
    void put(String path, byte[] bytes, String type) {
        files.put(path, bytes);
        types.put(path, type == null ? "application/octet-stream" : type);
    }

    /** An upload token as the SDK parses it: AccessKey:urlsafe-b64(HMAC-SHA1 of the policy):urlsafe-b64(policy). */
    String uploadToken(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(("{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}").getBytes(UTF_8));
        return ACCESS_KEY + ":" + b64(sign(policy)) + ":" + policy;
    }

    /** Handles the request if it is storage traffic; false leaves it to the API. */
    boolean handle(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("/v2/query")) {
            String hosts = "{\"main\":[\"" + UP_HOST + "\"],\"backup\":[\"" + UP_HOST + "\"]}";
            json(ex, 200, "{\"ttl\":86400,\"io\":{\"src\":{\"main\":[\"" + DOMAIN.substring(7) + "\"]}},\"up\":{\"acc\":" + hosts
                    + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
            return true;
        }
        if (path.equals("/") && method.equals("POST") && contentType != null && contentType.startsWith("multipart/form-data")) {
            upload(ex, body, contentType);
            return true;
        }
        byte[] file = files.get(path);
        if (file != null && (method.equals("GET") || method.equals("HEAD"))) {
            ApiServer.send(ex, 200, types.get(path), file);
            return true;
        }
        return false;
    }

    private void upload(HttpExchange ex, byte[] body, String contentType) throws IOException {
        Map<String, String[]> heads = new HashMap<>();
        Map<String, byte[]> parts = multipart(body, contentType, heads);
        if (!valid(parts.containsKey("token") ? new String(parts.get("token"), UTF_8) : "")) {
            json(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            json(ex, 400, "{\"error\":\"file not specified\"}");
            return;
        }
        String hash = etag(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : hash;
        put("/" + key, file, heads.get("file")[1]);
        json(ex, 200, new Gson().toJson(Map.of("key", key, "hash", hash)));
    }

    private boolean valid(String token) {
        String[] t = token.split(":");
        try {
            return t.length == 3 && t[0].equals(ACCESS_KEY) && t[1].equals(b64(sign(t[2])))
                    && JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), UTF_8)).getAsJsonObject()
                    .get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Parts by field name; heads gets each part's {filename, content type}. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType, Map<String, String[]> heads) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + find(contentType, "boundary=\"?([^\";]+)")).getBytes(ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, UTF_8);
            String name = find(head, "(?<![a-z])name=\"([^\"]*)\"");
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            heads.put(name, new String[]{find(head, "filename=\"([^\"]*)\""), find(head, "(?i)content-type:\\s*(\\S+)")});
            at = next;
        }
        return parts;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag of a file in one 4 MB block (form uploads stay below the SDK's 4 MB put threshold). */
    private static String etag(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tag = new byte[21];
            tag[0] = 0x16;
            System.arraycopy(sha1, 0, tag, 1, 20);
            return b64(tag);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        ApiServer.send(ex, status, "application/json", body.getBytes(UTF_8));
    }

    /** Makes the certificate for the SDK's host names once (keytool into target/) and returns the trust store. */
    static synchronized Path trustStore() throws IOException {
        if (Files.exists(TRUST_STORE)) return TRUST_STORE;
        Files.createDirectories(TLS_DIR);
        Files.deleteIfExists(KEY_STORE);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=uc.qbox.me", "-ext", "SAN=" + HOSTS, "-keystore", KEY_STORE.toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD).redirectErrorStream(true).start();
        try {
            String out = new String(keytool.getInputStream().readAllBytes(), UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + out);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", keyStore().getCertificate("stand-in"));
            try (OutputStream os = Files.newOutputStream(TRUST_STORE)) {
                trust.store(os, PASSWORD.toCharArray());
            }
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        return TRUST_STORE;
    }

    /** Points the JVM's default trust settings at the stand-in's certificate, so https clients accept it. */
    static void trust() throws IOException {
        System.setProperty("javax.net.ssl.trustStore", trustStore().toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The server side of TLS, from the JDK's own provider whatever providers a test sandbox adds. */
    static SSLContext serverContext() throws IOException {
        trustStore();
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
            kmf.init(keyStore(), PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its EC groups once, at its first engine, through the first provider that
            // has EC; a Robolectric sandbox puts Conscrypt first, which fails on them, so that engine is made without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
            Security.removeProvider("Conscrypt");
            try {
                context.createSSLEngine();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
            }
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    /** The https proxy: answers CONNECT with 200 and pipes the tunnel to the stand-in's TLS port. */
    static ServerSocket connectFront(int port, int tlsPort) throws IOException {
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ApiServer.daemon(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    ApiServer.daemon(() -> tunnel(client, tlsPort));
                }
            } catch (IOException closed) {
                // stop() closed the socket
            }
        });
        return front;
    }

    private static void tunnel(Socket client, int tlsPort) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            out.flush();
            Thread back = ApiServer.daemon(() -> pipe(server, client));
            pipe(client, server);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the tunnel ends with either side
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }
}
