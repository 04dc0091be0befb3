package com.galreren.QunYiGuan.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns a Serializable object into text for the preferences and back. The serialized bytes are
 * carried as ISO-8859-1 text, which maps each byte to one char and back unchanged.
 */
public class SerializableUtil {
    public static String SerializableToString(Object obj) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public static String encodeBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    }

    public static String decodeBase64(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.ISO_8859_1);
    }

    /**
     * Returns null for an empty or broken value.
     */
    public static Object unserialize(String str) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
