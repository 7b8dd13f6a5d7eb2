/*
 * Holds two strings compared by value, treating two nulls as equal, and hashes them consistently
 * with that equality.
 */
package cn.zalmevex.zip.allround;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String firstString, String secondString) {
        first = firstString;
        second = secondString;
    }

    /**
     * Null hashes to 1.
     */
    public final int hashCode(String s) {
        return (s == null) ? 1 : s.hashCode();
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public final boolean equal(String a, String b) {//只有两个都不是空到时候才全部比较,如果有一个空,那么则直接返回false
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringPair)) {
            return false;
        }
        StringPair kp = (StringPair) o;
        return (kp == this) || (equal(this.first, kp.first) && equal(this.second, kp.second));
    }

    @Override
    public int hashCode() {
        // Weighting the second half by 31 makes swapped pairs usually differ: ("a","b") gives 97 +
        // 31*98 = 3135, while ("b","a") gives 98 + 31*97 = 3105.
        return hashCode(first) + 31 * hashCode(second);
    }
}
