/*
 * Null-tolerant equality (equal(null, null) is true, equal(null, x) is false) and a varargs hash
 * via Arrays.hashCode.
 */
package app.survey.answers;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equal(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
    public static int hashAll(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
