// Stand-in for Cloud Storage for Firebase (not served here): objects are files kept under the
// app's files dir, in the folder "firebase-storage", and served over HTTP on this machine's
// loopback, on a free port chosen at start, so that download URLs are http URLs as the service's.
package com.google.firebase.storage;

import android.net.Uri;

import com.app.pureple.utils.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Entry point; every reference resolves to a file below {@link #root()}. */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final int port;

    private FirebaseStorage() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", FirebaseStorage::serve);
            server.start();
            port = server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serve the stored files", e);
        }
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The folder holding the stored objects. */
    static File root() {
        return new File(App.getInstance().getFilesDir(), "firebase-storage");
    }

    /** The http URL at which the object at path is served. */
    Uri url(String path) {
        // Unlike Cloud Storage's https URLs, this URL carries no access token and opens only on
        // this machine, because the server binds the loopback address.
        return Uri.parse("http://localhost:" + port + "/" + Uri.encode(path, "/"));
    }

    /** Answers GET /{path} with the object stored at path, or 404 when there is none. */
    private static void serve(HttpExchange exchange) throws IOException {
        File file = new File(root(), exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
