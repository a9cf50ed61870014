/*
 * Wraps the app's default SharedPreferences in one lazily created instance, with typed getters
 * that fall back to defaults and setters that write through a single shared editor. Each put,
 * remove, clear or batch call stages its change on that editor and then calls apply(), so every
 * write is stored before the setter returns and setters can be chained. String sets are read and
 * written only on Honeycomb or later; below that, reads return an empty set and writes are
 * dropped.
 */
package tools777.igdownload.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import tools777.igdownload.base.CustomApplication;

public class PreferenceUtils {

    /**
     * Shared empty fallback for string-set reads; every caller gets this same instance, so
     * changing it would change the default for all later reads.
     */
    private static final Set<String> DEFAULT_STRING_SET = new HashSet<>(0);
    /**
     * volatile so the double-checked locking in getInstance() hands other threads a fully
     * constructed instance.
     */
    private static volatile PreferenceUtils mPreferenceUtils;
    private SharedPreferences sSharedPreferences;
    /**
     * One editor is reused for every write, and the changes staged by a method are stored by the
     * apply() call that follows them.
     */
    private SharedPreferences.Editor sEditor;

    private PreferenceUtils() {
        // Needs CustomApplication's instance, so the first getInstance() call must come after the
        // application object exists.
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.Companion.instance());
        sEditor = sSharedPreferences.edit();
    }

    public static PreferenceUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (mPreferenceUtils == null) {
            synchronized (PreferenceUtils.class) {
                if (mPreferenceUtils == null) {
                    mPreferenceUtils = new PreferenceUtils();
                }
            }
        }
        return mPreferenceUtils;
    }

    public String getString(String key, String defValue) {
        return sSharedPreferences.getString(key, defValue);
    }

    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return getString(key, "");
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int defValue) {
        return sSharedPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sSharedPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return sSharedPreferences.getLong(key, defValue);
    }

    public Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }

    public PreferenceUtils putInteger(String key, int value) {
        sEditor.putInt(key, value);
        apply();
        return this;
    }

    /**
     * 设置long类型
     */
    public PreferenceUtils putLong(String key, long value) {
        sEditor.putLong(key, value);
        apply();
        return this;
    }

    /**
     * 设置string字符串
     */
    public PreferenceUtils putString(String key, String value) {
        sEditor.putString(key, value);
        apply();
        return this;
    }

    public PreferenceUtils putBoolean(String key, boolean value) {
        sEditor.putBoolean(key, value);
        apply();
        return this;
    }

    /**
     * 要使用可添加 double doubleToRawLongBits(value)提升到long 类型,注意返回值类型
     */
    public void putDouble(String key, double value) {
        throw new RuntimeException("还没有实现该方法");
    }

    /**
     * 设置一组数据类型
     */
    public PreferenceUtils putStringSet(String key, Set<String> values) {
        // Below Honeycomb nothing is stored, yet the instance is still returned, so a chained call
        // gives no sign of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sEditor.putStringSet(key, values);
            apply();
        }
        return this;
    }

    /**
     * 返回值跟随默认值类型
     */
    public Set<String> getStringSet(String key) {
        return getStringSet(key, DEFAULT_STRING_SET);
    }

    /**
     * 返回值跟随默认值类型
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return sSharedPreferences.getStringSet(key, defValues);
        }
        // This fallback ignores defValues and always returns the shared empty set.
        return DEFAULT_STRING_SET;
    }

    public PreferenceUtils remove(String key) {
        sEditor.remove(key);
        apply();
        return this;
    }

    public PreferenceUtils putObjectMap(Map<String, Object> map) {
        if (map == null) {
            return this;
        }
        // Only Integer, String, Boolean, Long and Float values are written; any other type,
        // including Double and null values, is skipped without notice, and all entries are stored
        // together by the single apply() at the end.
        for (Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof Integer) {
                sEditor.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof String) {
                sEditor.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                sEditor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                sEditor.putLong(entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                sEditor.putFloat(entry.getKey(), (Float) entry.getValue());
            }
        }
        apply();
        return this;
    }

    public PreferenceUtils clear() {
        sEditor.clear();
        apply();
        return this;
    }

    /**
     * Uses commit(), so the write finishes on the calling thread before this returns; its success
     * result is not passed on to the caller.
     */
    public void apply() {
        sEditor.commit();
    }
}
