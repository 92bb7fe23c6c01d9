package com.qiniu.common.util;

/**
 * 字符串工具
 * */
public final class StringUtil {
    /**
     * 判定字符串是否为空
     * @param string
     *      待判定字符串
     * @return
     *      是否是空字符串
     * */
    public static boolean isEmpty(String string) {
        return string == null || "".equals(string);
    }

    /**
     * 用分隔符将数组拼接成字符串
     * <p>
     * 例如：
     * <pre>
     * join(new String[]{"foo", "bar", "baz"}, ".")  // -&gt; "foo.bar.baz"
     * join(new String[]{"foo", "bar", "baz"}, ":")  // -&gt; "foo:bar:baz"
     * </pre>
     * </p>
     *
     * @param array     输入数组
     * @param separator 分隔符
     * @return 拼接后的字符串
     */
    public static String join(String[] array, String separator) {
        if (array == null)
            return null;

        int arraySize = array.length;

        int bufSize;
        if (separator == null || separator.equals(""))
            bufSize = 0;
        else
            bufSize = separator.length();
        if (arraySize == 0)
            bufSize = 0;
        else
            bufSize = (bufSize + (array[0] == null ? 16 : array[0].length())) * arraySize;

        StringBuilder buf = new StringBuilder(bufSize);
        for (int i = 0; i < arraySize; i++) {
            if (i > 0)
                buf.append(separator);
            // Null elements add nothing, but their separator is still written, so {"a",null,"b"}
            // joins to "a..b".
            if (array[i] != null)
                buf.append(array[i]);
        }
        return buf.toString();
    }

    /**
     * 将数组转换为字符串数字化引用形式，例如 toQuotedList(new String[]{"foo", "bar", "baz"}) -&gt; "\"foo\",\"bar\",\"baz\""
     *
     * @param array 输入数组
     * @return 拼接后的字符串
     */
    public static String toQuotedList(String[] array) {
        int arraySize = array.length;

        int bufSize;
        // Throws on an empty array or a null first element; later null elements are written as the
        // text "null".
        bufSize = (2 + array[0].length() + 1) * arraySize;

        StringBuilder buf = new StringBuilder(bufSize);
        for (int i = 0; i < arraySize; i++) {
            if (i > 0)
                buf.append(',');
            buf.append('"');
            buf.append(array[i]);
            buf.append('"');
        }
        return buf.toString();
    }

    /**
     * 去掉字符串中的控制字符及非 ASCII 字符
     *
     * @param chars 输入字符串
     * @return 输出字符串
     */
    public static String stripControlChars(String chars) {
        StringBuilder buf = new StringBuilder();
        int size = chars.length();
        for (int i = 0; i < size; i++) {
            char c = chars.charAt(i);
            // Keeps only printable ASCII, from space (0x20) through '~' (0x7E); tabs and newlines
            // are dropped too.
            if (c > 0x1F && c < 0x7F) {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
