/*
 * Wraps one SharedPreferences file behind a process-wide instance created by init, which must run
 * before getInstance or that call returns null. init stores the context, the preferences and a
 * single Editor that every write reuses. Each put, remove and clear commits synchronously before
 * returning. Getters read straight from the preferences with fixed or caller-given defaults.
 * Arbitrary objects travel as Java serialization bytes in Base64 text, written by putObject and
 * read back by getObject.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;
import java.util.Set;

public class PrefsHelper {
    @SuppressWarnings("unused")
    private static final String TAG = "SharedPreferencesUtil";

    private static PrefsHelper instance;

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    private PrefsHelper() {
    }

    /**
     * Returns null before init has run; after several init calls it returns the instance from the
     * latest one.
     */
    public static synchronized PrefsHelper getInstance() {
        return instance;
    }

    /**
     * Each call builds a new instance, so later getInstance callers see the new file and mode,
     * while references held from earlier calls keep the old preferences.
     */
    public static void init(Context context, String filename, int mode) {
        instance = new PrefsHelper();
        instance.context = context;
        instance.prefs = context.getSharedPreferences(filename, mode);
        instance.editor = instance.prefs.edit();
    }

    /**
     * Requires API 11 or later, which TargetApi marks for lint; the set is stored under key and
     * committed at once.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PrefsHelper putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        editor.commit();
        return this;
    }

    public PrefsHelper remove(String key) {
        editor.remove(key);
        editor.commit();
        return this;
    }

    public PrefsHelper clear() {
        editor.clear();
        editor.commit();
        return this;
    }

    /**
     * Every mutator here already commits, so this only has work when changes were staged through
     * the public editor field directly.
     */
    public void commit() {
        editor.commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    public float getFloatDefault(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Missing keys read as 1 here, where getInt yields 0.
     */
    public int getIntDefaultOne(String key) {
        return prefs.getInt(key, 1);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Missing keys read as 3.
     */
    public int getHomeBooksListShowMode(String key) {
        return prefs.getInt(key, 3);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLongDefault(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> aClass) {
        T t = null;
        if (prefs.contains(key)) {
            String object = prefs.getString(key, null);
            // Reverses putObject: the stored text is Base64 of Java serialization bytes.
            byte[] data = Base64.decode(object, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                t = (T) objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    byteArrayInputStream.close();
                    if (objectInputStream != null)
                        objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSetDefault(String key, Set<String> defaultValues) {
        return prefs.getStringSet(key, defaultValues);
    }

    public PrefsHelper putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }

    public PrefsHelper putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
        return this;
    }

    public PrefsHelper putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public PrefsHelper putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
        return this;
    }

    /**
     * The object and everything it references must be Serializable; otherwise writeObject throws
     * NotSerializableException, an IOException, which is printed, and nothing is stored.
     */
    public void putObject(String key, Object object) {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            byte[] data = byteArrayOutputStream.toByteArray();
            // SharedPreferences holds strings, not byte arrays, so the serialized bytes are stored
            // as Base64 text.
            String objectVal = new String(Base64.encode(data, Base64.DEFAULT));
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public PrefsHelper putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }
}
