/*
 * Hands out one shared instance, replaced whenever get is called for a different directory.
 * Strings are stored as UTF-8 bytes and other values through Java serialization. Both go through
 * write, which puts the expiry header first, and come back through read, which checks and strips
 * it. Only write and read are synchronized on the instance. I/O and decoding errors are printed,
 * not thrown, and show up as a null result or a skipped write.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个键一个文件，放在应用缓存目录的 ACache 下；可带保存时长（秒），过期后读不到并删除。
 * 文件内容为 8 字节的过期时间（毫秒，0 表示不过期）加数据。
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ACache sInstance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Compares directories so that a context with another cache directory gets a new instance
        // instead of the old one.
        if (sInstance == null || !sInstance.dir.equals(dir)) {
            sInstance = new ACache(dir);
        }
        return sInstance;
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * saveTime is in seconds; zero or a negative value means the entry never expires. A null value
     * throws in getBytes before anything is written.
     */
    public void put(String key, String value, int saveTime) {
        write(key, value.getBytes(UTF8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * If serialization fails, for example on a field that cannot be serialized, the error is
     * printed and nothing is written. Any older entry under the key stays in place.
     */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    /**
     * Returns null for a missing, expired or unreadable entry, including one stored by the String
     * put.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 删除一个键的缓存 */
    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return file(key).delete();
    }

    /** 清空所有缓存 */
    public void clear() {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }

    private File file(String key) {
        // Files are named by the key's hashCode, so two keys with equal hashes share one file and
        // overwrite each other.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        // For saveTime 60 at time T ms, expire is T + 60000. The 1000L makes the multiply use
        // long, so large saveTime values cannot overflow int.
        long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0L;
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                // Writes the expiry big-endian: i = 7 writes the top byte (bits 56 to 63) first,
                // and read rebuilds the value in the same order.
                for (int i = 7; i >= 0; i--) out.write((int) (expire >>> (i * 8)));
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try {
            FileInputStream in = new FileInputStream(f);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) bytes.write(buf, 0, n);
            } finally {
                in.close();
            }
            byte[] all = bytes.toByteArray();
            // A file shorter than the 8-byte header counts as missing but is left on disk.
            if (all.length < 8) return null;
            long expire = 0;
            // Shifts each byte in from the right; masking with 0xff stops a byte of 0x80 or above
            // from sign-extending across the higher bits.
            for (int i = 0; i < 8; i++) expire = (expire << 8) | (all[i] & 0xff);
            // An expired entry is deleted by the first read after its time, not when it expires.
            if (expire != 0 && System.currentTimeMillis() > expire) {
                f.delete();
                return null;
            }
            byte[] data = new byte[all.length - 8];
            System.arraycopy(all, 8, data, 0, data.length);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
