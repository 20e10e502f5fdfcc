/*
 * Wraps the app's default SharedPreferences with typed getters and setters. It also has helpers
 * that store a string list under numbered keys and keep a comma-separated set of unique values in
 * one string. Serializable objects are saved as Base64 in a preferences file named after their
 * key. The default preferences are fetched once from the app context and cached in a static field.
 * Writes use apply, so the in-memory values change at once while the disk write happens in the
 * background.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreUtil {

    private static SharedPreferences sharedPreferences;

    /**
     * Lazily fetched on first use, so the app context from AppUtils must already be available.
     */
    public static SharedPreferences getPref() {

        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext());
        }
        return sharedPreferences;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putBoolean(key, value).apply();
        edit.apply();
    }

    public static void putInt(String key, int value) {
        AppUtils.post(new Runnable() {
            @Override
            public void run() {

            }
        });


        SharedPreferences.Editor edit = getPref().edit();
        edit.putInt(key, value).apply();
        edit.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getPref().edit();
        edit.putLong(key, value).apply();
        edit.apply();
    }

    /**
     * Stores the count under key + "_size" and each item under key + index; key "hist" with
     * ["a","b"] writes hist_size=2, hist0=a and hist1=b. Items past the new size from a longer
     * earlier list stay stored, but getList never reads them.
     */
    public static void putList(String key, List<String> datalist) {
        SharedPreferences.Editor editor = getPref().edit();
        int size = datalist.size();
        editor.putInt(key + "_size", size);
        for (int i = 0; i < datalist.size(); i++) {
            editor.remove(key + i);
            editor.putString(key + i, datalist.get(i));
        }
        editor.apply();
    }

    /**
     * Returns null, not an empty list, when the count is absent or 0; a missing item reads back as
     * "" through getString.
     */
    public static List<String> getList(String key) {

        List<String> datalist = new ArrayList<>();

        SharedPreferences pref = getPref();
        int size = pref.getInt(key + "_size", 0);

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                datalist.add(getString(key + i));
            }
        }
        if (datalist.size() <= 0) {
            return null;
        }
        return datalist;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * A stored empty string is treated like a missing key and yields defaultValue.
     */
    public static String getString(String key, String defaultValue) {
        String s = getPref().getString(key, defaultValue);
        if (s == null || s.length() == 0) {
            s = defaultValue;
        }
        return s;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPref().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue)
    {
        return getPref().getInt(key, defaultValue);
    }
    public static long getLong(String key, long defaultValue)
    {
        return getPref().getLong(key, defaultValue);
    }

    /**
     * Appends ",data" to the existing value, or stores data alone when nothing is there yet; data
     * containing a comma will later be split into separate entries.
     */
    private static void addData(String key, String data) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            putString(key, data);
        } else {
            putString(key, value + "," + data);
        }
    }
    /**
     * Removes every existing copy first and then appends, so the value ends up once, at the end;
     * "a,b,c" plus "a" becomes "b,c" and then "b,c,a".
     */
    public static void addUniqeData(String key, String data){
        deleteData(key, data);
        addData(key,data);
    }

    /**
     * Returns without writing when the value is empty or does not contain data; otherwise rebuilds
     * the list without every entry equal to data.
     */
    private static void deleteData(String key, String data) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = Arrays.asList(value.split(","));
        if (!list.contains(data)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (!s.equals(data)) {
                sb.append(list.get(i)).append(",");
            }
        }
        // drop the trailing comma; nothing left when the removed entry was the only one
        putString(key, sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
    }

    /**
     * Each object goes into its own preferences file named obj_name, under the same key. If the
     * value cannot be serialized, writeObject throws an IOException that is caught, and nothing is
     * stored.
     */
    public static void putObject(String obj_name, Object obj_value) {
        SharedPreferences mPref = AppUtils.getAppContext().getSharedPreferences(obj_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();//获取编辑器

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj_value);
            String productBase64 = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            editor.putString(obj_name, productBase64);
            editor.apply();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SharedPreferences读取保存的对象
     */
    public static <T> T getObject(String obj_name, Class<T> tClass) {
        // Reads from the same per-name file that putObject writes. tClass only fixes T, and the
        // cast is unchecked, so a stored object of another type fails with ClassCastException at
        // the caller. A missing key or any read failure returns null.
        SharedPreferences mPref = AppUtils.getAppContext().getSharedPreferences(obj_name, Context.MODE_PRIVATE);
        Object product = null;
        if (mPref.contains(obj_name)) {
            String productBase64 = mPref.getString(obj_name, null);
            //读取字节
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis = null;
            try {
                //再次封装
                bis = new ObjectInputStream(bais);
                try {
                    //读取对象
                    product = bis.readObject();
                    return (T) product;
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
