package cn.dorbevo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps whole objects in SharedPreferences: the object is serialized and stored as Base64 text
 * under a key of a preferences file.
 */
public class SharedPreferencesUtil {

    /**
     * Saves a Serializable object (or null) under key in the preferences file name.
     */
    public static void saveObjectData(Context context, String name, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object and everything it refers to must be Serializable. Otherwise nothing is
            // stored and only the trace is printed.
            oos.writeObject(object);
            oos.close();
            // Base64, because preferences hold text, not bytes.
            String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // commit writes to disk synchronously, on the calling thread.
            sp.edit().putString(key, text).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back an object saved by saveObjectData.
     *
     * @return the object, or null when nothing (or nothing readable) is saved
     */
    public static Object getObjectData(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A key never saved gives null without touching any stream.
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The caller casts the result. A stored object of another type shows up there as
            // ClassCastException.
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes everything kept in the preferences file name.
     */
    public static void clearData(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Clears every key of the file, not a single one.
        sp.edit().clear().commit();
    }
}
