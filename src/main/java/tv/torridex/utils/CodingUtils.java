package tv.torridex.utils;

/**
 * Argument checks made before any request is built; a failed check throws
 * IllegalArgumentException naming the parameter.
 */
public class CodingUtils {

    public static void assertParameterNotNull(Object param, String paramName) {
        if (param == null) {
            throw new IllegalArgumentException(paramName + " should not be null");
        }
    }

    /**
     * Only null and "" fail. " " passes, because only isEmpty() is checked.
     */
    public static void assertStringNotNullOrEmpty(String param, String paramName) {
        if (checkParamIsNullOrEmpty(param)) {
            throw new IllegalArgumentException(paramName + " should not be null or empty");
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public static void assertParameterInRange(int param, String paramName, int lower, int upper) {
        // For example, with bounds 8 and 16, the values 8 and 16 pass while 7 and 17 throw.
        if (param < lower || param > upper) {
            throw new IllegalArgumentException(paramName + " should be in the range of [" + lower + ", " + upper + "]");
        }
    }

    public static boolean checkParamIsNullOrEmpty(String param) {
        return param == null || param.isEmpty();
    }
}
