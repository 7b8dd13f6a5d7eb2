/*
 * Splits an Alipay result string into its status, memo and result parts once, in the constructor;
 * a null string leaves all three empty.
 */
package cn.zalmevex.zip.allround;

/**
 * Alipay's pay result "resultStatus={9000};memo={...};result={...}" taken apart. resultStatus
 * 9000 is success, 4000 failure, 6001 cancelled, 6002 network error.
 */
public class AlipayResult {
    private final String resultStatus;
    private final String memo;
    private final String result;

    public AlipayResult(String rawResult) {
        String raw = rawResult == null ? "" : rawResult;
        resultStatus = valueOf(raw, "resultStatus");
        memo = valueOf(raw, "memo");
        result = valueOf(raw, "result");
    }

    /** The text between "key={" and the next "};" (or the last "}"). */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        // Trace for "resultStatus={9000};memo={};result={ok}": resultStatus ends at the first "};"
        // and gives 9000, and memo gives an empty string. result has no "};" after it, so the last
        // "}" ends it and gives ok.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
