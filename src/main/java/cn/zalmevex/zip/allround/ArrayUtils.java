package cn.zalmevex.zip.allround;

import java.util.ArrayList;
import java.util.List;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /** A new modifiable list of the array's elements, in order; empty for null. */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (T t : array) {
                list.add(t);
            }
        }
        return list;
    }
}
