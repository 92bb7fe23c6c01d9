/*
 * Tests a numeric code type against three overlapping groups. Values 58 and 59 each belong to two
 * groups, so a code can pass more than one test.
 */
package com.qiniu.quotation.common;

/**
 * 按代码类型分组判断
 */
public class CodeTypes {

    public static boolean isCodeTypeOne (int codeType) {
        return codeType == 56 || codeType == 58;
    }

    public static boolean isCodeTypeTwo (int codeType) {
        return codeType == 58 || codeType == 59;
    }

    public static boolean isCodeTypeThree (int codeType) {
        return codeType == 57 || codeType == 59;
    }

}
