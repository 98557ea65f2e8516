/*
 * Part of the stand-in for OkGo (com.lzy.okgo, not served by the registry): the cache that
 * CacheMode reads and writes. Keeps each successful answer's body and content type under its
 * cache key, in files under the app's cache dir (in memory when OkGo.init was not called).
 */
package com.lzy.okgo.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class CacheStore {

    /** One cached answer. */
    public static final class Entry {
        public final String contentType;
        public final byte[] body;

        public Entry(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final File dir;
    private final Map<String, Entry> memory = new HashMap<>();

    public CacheStore(File dir) {
        this.dir = dir;
    }

    public synchronized Entry get(String key) throws IOException {
        if (dir == null) {
            return memory.get(key);
        }
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            String type = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Entry(type.isEmpty() ? null : type, body);
        }
    }

    public synchronized void put(String key, Entry entry) throws IOException {
        if (dir == null) {
            memory.put(key, entry);
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dir, file(key).getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeUTF(entry.contentType == null ? "" : entry.contentType);
            out.writeInt(entry.body.length);
            out.write(entry.body);
        }
        if (!tmp.renameTo(file(key))) {
            throw new IOException("cannot write cache entry " + key);
        }
    }

    public synchronized void clear() {
        memory.clear();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
