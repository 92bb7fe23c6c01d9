/*
 * initials maps each non-blank character through initialOf; the other entry points are aliases of
 * it or take its first letter.
 */
package com.solvotia.wt.widget.letter

import java.nio.charset.Charset

/**
 * Initial letters of a name, for sorting stock names: a Latin letter stands for itself
 * (upper-cased), a Chinese character for the initial of its pinyin (looked up through its GB2312
 * position, which orders the level-1 characters by pinyin), a digit for itself, and anything else
 * for "#". A character with several readings gets the one GB2312 files it under (行 gives X), and
 * characters outside GB2312's first level give "#".
 */
object InitialLetterUtil {

    /** GB2312 positions (area * 100 + place) where each initial's characters start, and the end. */
    private val SECTION_STARTS = intArrayOf(
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
        3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    )
    /**
     * There are 23 letters for 24 starts, so start i+1 always exists in the loop. No section has
     * I, U or V, so a Chinese character never yields those.
     */
    private const val SECTION_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ"
    /**
     * Null where the platform lacks the charset; in that case every non-ASCII character gives '#'.
     */
    private val GB2312: Charset? = try {
        Charset.forName("GB2312")
    } catch (e: Exception) {
        null
    }

    /** The initial of one character. */
    fun initialOf(c: Char): Char {
        // Subtracting 32 upper-cases an ASCII letter: 'b' becomes 'B'.
        if (c in 'a'..'z') return c - 32
        if (c in 'A'..'Z' || c in '0'..'9') return c
        if (c.code < 128 || GB2312 == null) return '#'
        val bytes = c.toString().toByteArray(GB2312)
        // Anything that does not encode to two bytes gives '#'.
        if (bytes.size < 2) return '#'
        // Area and place are each a byte minus 160: bytes 0xB0 and 0xA1 give 16 * 100 + 1 = 1601,
        // the first start, so 'A'.
        val position = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
        for (i in 0 until SECTION_LETTERS.length) {
            if (position >= SECTION_STARTS[i] && position < SECTION_STARTS[i + 1]) {
                return SECTION_LETTERS[i]
            }
        }
        return '#'
    }

    /** The initials of every character of [name] that is not blank; null for a null name. */
    @JvmStatic
    fun initials(name: String?): String? {
        if (name == null) return null
        val builder = StringBuilder()
        for (c in name) {
            if (!c.isWhitespace()) builder.append(initialOf(c))
        }
        return builder.toString()
    }

    @JvmStatic
    fun getInitials(name: String?): String? = initials(name)

    @JvmStatic
    fun pinyinInitials(name: String?): String? = initials(name)

    /** The initial of the first character that is not blank; null when there is none. */
    @JvmStatic
    fun getFirstLetter(name: String?): String? = initials(name)?.takeIf { it.isNotEmpty() }?.substring(0, 1)
}
