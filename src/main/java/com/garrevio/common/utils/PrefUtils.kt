/*
 * Reads and writes single SharedPreferences entries by key. Reads pick the typed getter from a
 * Class token, and writes pick the typed putter from the value's runtime type. Only Int, Long,
 * Float, Boolean and String are handled, and any other class or value type throws
 * IllegalArgumentException. Writes go through apply(), so they are queued and not awaited.
 * PrefUtils forwards to the two extension functions so Java callers can reach them as static
 * methods, and writes fall back to the common_info file.
 */
package com.garrevio.common.utils

import android.content.Context

/**
 * 使用SharedPreferences将基本数据类型数据保存到文件中和从文件中读取数据
 */
fun Context.getSharedPreferencesValue(
        key: String,
        clz: Class<*>,
        default_str: Any?,
        fileName: String
): Any? {
    val pref = getSharedPreferences(fileName, Context.MODE_PRIVATE)
    // Both the primitive class (java) and the boxed class (javaObjectType) of each type match,
    // because a Class token can be either; for example, Int::class.java and Integer.class both
    // read with getInt.
    return when (clz) {
        Int::class.javaObjectType -> {
            // A null default becomes 0, and a default of any other type fails the cast with
            // ClassCastException; the same holds for the other branches.
            val def = (default_str ?: 0) as Int
            pref.getInt(key, def)
        }
        Int::class.java -> {
            val def = (default_str ?: 0) as Int
            pref.getInt(key, def)
        }
        Long::class.javaObjectType -> {
            // 包装类型的 Long 也接受 Int 作为默认值
            val def = if (default_str is Int) default_str.toLong() else default_str as? Long
            pref.getLong(key, def ?: 0L)
        }
        Long::class.java -> {
            // Unlike the boxed branch, an Int default here throws ClassCastException, for example
            // a default of 5 with Long::class.java.
            val def = (default_str ?: 0L) as Long
            pref.getLong(key, def)
        }
        Float::class.javaObjectType -> {
            val def = (default_str ?: 0f) as Float
            pref.getFloat(key, def)
        }
        Float::class.java -> {
            val def = (default_str ?: 0f) as Float
            pref.getFloat(key, def)
        }
        Boolean::class.javaObjectType -> {
            val def = (default_str ?: false) as Boolean
            pref.getBoolean(key, def)
        }
        Boolean::class.java -> {
            val def = (default_str ?: false) as Boolean
            pref.getBoolean(key, def)
        }
        String::class.java -> {
            val def = (default_str ?: "") as String
            pref.getString(key, def)
        }
        String::class.javaObjectType -> {
            val def = (default_str ?: "") as String
            pref.getString(key, def)
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

fun Context.putSharedPreferencesValue(key: String, t: Any?, fileName: String = "common_info") {
    val pref = getSharedPreferences(fileName, Context.MODE_PRIVATE)
    when (t) {
        null -> {
            // A null value removes the key rather than storing anything.
            pref.edit().remove(key).apply()
        }
        is Int -> {
            pref.edit().putInt(key, t).apply()
        }
        is Long -> {
            pref.edit().putLong(key, t).apply()
        }
        is Float -> {
            pref.edit().putFloat(key, t).apply()
        }
        is Boolean -> {
            pref.edit().putBoolean(key, t).apply()
        }
        is String -> {
            pref.edit().putString(key, t).apply()
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/** The functions above under the names that callers use. */
object PrefUtils {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> get(context: Context, key: String, clz: Class<T>, default: T?, fileName: String) = context.getSharedPreferencesValue(key, clz, default, fileName) as T?
    @JvmStatic fun <T> getValue(context: Context, key: String, clz: Class<T>, default: T?, fileName: String) = get(context, key, clz, default, fileName)
    @JvmStatic @JvmOverloads fun put(context: Context, key: String, value: Any?, fileName: String = "common_info") = context.putSharedPreferencesValue(key, value, fileName)
    /**
     * A null string is stored as the empty string, so the key stays present, whereas put with null
     * removes the key.
     */
    @JvmStatic fun putString(context: Context, key: String, value: String?, fileName: String) = context.putSharedPreferencesValue(key, value ?: "", fileName)
    @JvmStatic fun putValue(context: Context, key: String, value: Any?) = context.putSharedPreferencesValue(key, value)
}
