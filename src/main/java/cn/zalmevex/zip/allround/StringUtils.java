package cn.zalmevex.zip.allround;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 判断null和空字符串.
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * isEmpty(null)      = true
     * isEmpty("")        = true
     * isEmpty(" ")       = false
     * isEmpty("bob")     = false
     * isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * <p>Compares two CharSequences, returning <code>true</code> if they represent
     * equal sequences of characters.</p>
     *
     * <p><code>null</code>s are handled without exceptions. Two <code>null</code>
     * references are considered to be equal. The comparison is case sensitive.</p>
     *
     * <pre>
     * StringUtils.contentEquals(null, null)   = true
     * StringUtils.contentEquals(null, "abc")  = false
     * StringUtils.contentEquals("abc", null)  = false
     * StringUtils.contentEquals("abc", "abc") = true
     * StringUtils.contentEquals("abc", "ABC") = false
     * </pre>
     *
     * @param cs1 the first CharSequence, may be <code>null</code>
     * @param cs2 the second CharSequence, may be <code>null</code>
     * @return <code>true</code> if the CharSequences are equal (case-sensitive), or both <code>null</code>
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length;
        if ((length = cs1.length()) == cs2.length()) {
            if (cs1 instanceof String && cs2 instanceof String) {
                return cs1.equals(cs2);
            } else {
                for (int i = 0; i < length; i++) {
                    if (cs1.charAt(i) != cs2.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * <p>Compares two Strings, returning <code>true</code> if they represent
     * equal sequences of characters, ignoring case.</p>
     *
     * <p><code>null</code>s are handled without exceptions. Two <code>null</code>
     * references are considered equal. Comparison is case insensitive.</p>
     *
     * <pre>
     * StringUtils.equalsIgnoreCase(null, null)   = true
     * StringUtils.equalsIgnoreCase(null, "abc")  = false
     * StringUtils.equalsIgnoreCase("abc", null)  = false
     * StringUtils.equalsIgnoreCase("abc", "abc") = true
     * StringUtils.equalsIgnoreCase("abc", "ABC") = true
     * </pre>
     *
     * @param str1  the first String, may be null
     * @param str2  the second String, may be null
     * @return <code>true</code> if the Strings are equal, case insensitive, or both <code>null</code>
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        // Equal lengths are checked first, so regionMatches over str2's full length compares every
        // character.
        return str1 == null ? str2 == null : (str2 != null && str1.length() == str2.length() && str1.regionMatches(true, 0, str2, 0, str2.length()));
    }

    /**
     * 获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        // With no "/" lastIndexOf returns -1 and the whole path comes back. A trailing "/" gives
        // "".
        String result = filePath.substring(filePath.lastIndexOf("/") + 1);
        return result;
    }

    public static String removeExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            // 46 is the code of '.'. Only the last dot counts: "a.tar.gz" gives "a.tar", ".bashrc"
            // gives "", and a name with no dot is returned unchanged.
            int i = filename.lastIndexOf(46);

            if (i > -1 && i < filename.length()) {
                return filename.substring(0, i);
            }
        }

        return filename;
    }

    /**
     * 格式化文件大小
     *
     * @param sizeOfFile
     * @return
     */
    public static String formatFileSize(int sizeOfFile) {
        String result = "";
        // "#.00" always prints two decimals: 1536 gives "1.50KB" and 1048576 gives "1.00MB".
        // Negative sizes take the bytes branch.
        DecimalFormat dfnumber = new DecimalFormat("#.00");
        if (sizeOfFile < 1024) {
            result = sizeOfFile + "B";
        } else if (sizeOfFile < 1024 * 1024) {
            result = dfnumber.format(sizeOfFile * 1.0 / 1024) + "KB";
        } else {
            result = dfnumber.format(sizeOfFile * 1.0 / (1024 * 1024)) + "MB";
        }
        return result;
    }

    public static String getBaseName(String filePath) {

        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        // The path must contain a '.'. Otherwise substring(0, -1) throws
        // StringIndexOutOfBoundsException. A dot in a directory name also counts.
        String result = filePath.substring(0, filePath.lastIndexOf("."));
        return result;
    }

    /**
     * 获取文件的扩展名称，不包含“.”
     *
     * @param filePath
     * @return
     */
    public static String getFileExtension(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        // With no dot the whole path is taken as the extension. Anything longer than 6 characters
        // becomes "".
        String result = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (result.length() > 6) {
            return "";
        }
        return result;
    }


    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * isBlank(null)      = true
     * isBlank("")        = true
     * isBlank(" ")       = true
     * isBlank("bob")     = false
     * isBlank("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so a string holding just a full-width space
        // is not blank.
        return str == null || str.trim().length() == 0;
    }










    /**
     * Entries are matched by whole-string equality, so only single-character input can match.
     */
    public static final String[] REGEX_SPECIAL_CHARS = {"$", "(", ")", "*", "+", ".",
            "[", "]", "?", "/", "^", "{", "}", "\\", "|"};

    /**
     * 判断字符串是否为正则表达式的特殊字符
     * @param str
     * @return
     */
    public static boolean isRegexSpecial(String str) {
        for (int i = 0; i < REGEX_SPECIAL_CHARS.length; i++) {
            // str must not be null, because equals is called on it.
            if (str.equals(REGEX_SPECIAL_CHARS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>Gets a CharSequence length or <code>0</code> if the CharSequence is
     * <code>null</code>.</p>
     *
     * @param cs a CharSequence or <code>null</code>
     * @return CharSequence length or <code>0</code> if the CharSequence is
     * <code>null</code>.
     */
    public static int length2(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    public static String uncapitalize(String str) {
        // The first character is lowercased: 'A' (65) becomes 'a' (97).
        return isEmpty(str) ||  !Character.isUpperCase(str.charAt(0)) ? str :  Character.toLowerCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * 检查密码长度
     * @param pwd
     * @return
     */
    public static boolean checkPasswordLength(String pwd, Context context){
        int minLen = 6; // 最小位数
        int maxLen = 30; // 最大位数
        // Both bounds are inclusive (6 to 30 characters). pwd must not be null. On failure a toast
        // is shown before returning false.
        if(pwd.length() < minLen || pwd.length() > maxLen){
            Toast.makeText(context, "密码长度只能是" + minLen + "-" + maxLen + "位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * <p>Reverses a String as per {@link StringBuilder#reverse()}.</p>
     *
     * <p>A null String returns null.</p>
     *
     * <pre>
     * StringUtils.reverse(null)  = null
     * StringUtils.reverse("")    = ""
     * StringUtils.reverse("bat") = "tab"
     * </pre>
     *
     * @param str  the String to reverse, may be null
     * @return the reversed String, <code>null</code> if null String input
     */
    public static String reverse(String str) {
        int count = length2(str);
        if (count <= 1) {
            return str;
        }
        // Characters are swapped from both ends toward the middle. With odd lengths the centre
        // stays put: "bat" gives half = 1.
        int half = count >> 1;
        char tempChar;
        char[] value = str.toCharArray();

        for (int i=0; i<half; i++) {
            tempChar = value[i];
            value[i] = value[count-i-1];
            value[count-i-1] = tempChar;
        }
        for (int i = 0; i < count - 1; i++) {
            if (Character.isLowSurrogate(value[i]) && Character.isHighSurrogate(value[i + 1])) {
                tempChar = value[i];
                value[i] = value[i + 1];
                value[i + 1] = tempChar;
                i++;
            }
        }
        return new String(value);
    }

    /**
     * 全角字符转半角
     */
    public static String toHalfWidth(String original) {
        if (isEmpty(original)) {
            return original;
        }
        char[] chars = original.toCharArray();
        int length = chars.length;
        for (int i=0; i<length; i++) {
            // U+3000 (ideographic space) maps to an ASCII space. U+FF01..U+FF5E shift down by
            // 65248 to U+0021..U+007E, so 'Ａ' (65313) becomes 'A' (65).
            if (chars[i] == 12288) {
                chars[i] = (char)32;
            } else if (65281 <= chars[i] && chars[i] <= 65374) {
                chars[i] = (char)(chars[i] - 65248);
            } else {
                chars[i] = (char)chars[i];
            }
        }
        return new String(chars);
    }

    public static void setEllipsizedText(String str, TextView textView) {
        int space = 2;

        float measuredTextWidth = textView.getPaint().measureText(str);

        // The available width is taken as 69.1% of the screen width, not the TextView's measured
        // width.
        float textViewWidth = (int) (android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels * 0.691);

        if (textViewWidth >= measuredTextWidth) {
            textView.setText(str);
            return;
        } else {
            String Ex = ".....";
            String Ss;

            int indexOfDot = str.lastIndexOf(".");

            if (indexOfDot == -1) {
                textView.setText(str);
                return;
            }

            // When the dot is past index 2, the two characters before it move into the tail. For
            // example, "longname12.txt" has its dot at 10, the cut is at 8 and the tail is
            // "....12.txt".
            if (indexOfDot <= 2) { // dot位于前三位
                indexOfDot = indexOfDot;
            } else {
                indexOfDot = indexOfDot - space; // 后缀名前面的两位数
            }
            Ss = str.substring(0, indexOfDot);
            Ex = "...." + str.substring(indexOfDot, str.length());

            float remainedTextWith = textViewWidth;

            float remainedFrontTextWidth = textView.getPaint().measureText(Ss);

            float remainedEndTextWidth = textView.getPaint().measureText(Ex);

            // If even the tail is wider than the space, the full text is shown unshortened.
            if (remainedEndTextWidth > remainedTextWith) {
                textView.setText(str);
                return;
            } else {

                // The front part loses one character at a time until front plus tail fits. This
                // ends because the tail alone fits, so an empty front always satisfies the check.
                while (remainedTextWith - remainedFrontTextWidth < remainedEndTextWidth) {
                    Ss = Ss.substring(0, Ss.length() - 1);
                    remainedFrontTextWidth = textView.getPaint().measureText(Ss);
                }

                String strContent = Ss + Ex;
                textView.setText(strContent);
            }
        }
    }

    /**
     * 半角字符转全角
     * @param original
     * @return
     */
    public static String toFullWidth(String original) {
        if (isEmpty(original)) {
            return original;
        }
        char[] chars = original.toCharArray();
        int length = chars.length;
        for (int i=0; i<length; i++) {
            // This is the inverse of toHalfWidth: ASCII space becomes U+3000 and 33..126 shift up
            // by 65248. All other characters stay as they are.
            if (chars[i] == 32) {
                chars[i] = (char)12288;
            } else if (33 <= chars[i] && chars[i] <= 126) {
                chars[i] = (char)(chars[i] + 65248);
            } else {
                chars[i] = (char)chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * <p>字符串首字母转大写.</p>
     *
     * <pre>
     * StringUtils.capitalize(null)  = null
     * StringUtils.capitalize("")    = ""
     * StringUtils.capitalize("cat") = "Cat"
     * StringUtils.capitalize("cAt") = "CAt"
     * </pre>
     *
     * @param str  the String to capitalize, may be null
     * @return the capitalized String, <code>null</code> if null String input
     */
    public static String capitalize(String str) {
        // The first character is uppercased: 'c' (99) becomes 'C' (67).
        return isEmpty(str) || !Character.isLowerCase(str.charAt(0)) ? str : Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }


    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
    public static String getYenSign() {
        return "¥";
    }
}
