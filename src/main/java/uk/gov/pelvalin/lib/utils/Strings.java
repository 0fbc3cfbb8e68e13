/*
 * Joins strings with a separator.
 */
package uk.gov.pelvalin.lib.utils;

import java.util.List;

public class Strings {
    public static String concatenate(List<String> list, String separator) {
        StringBuilder result = new StringBuilder();
        for (String s : list) {
            // The separator goes only before later items, e.g. [a, b] with ", " gives "a, b", and
            // an empty list gives "". An empty first string leaves the builder empty, so no
            // separator follows it: ["", b] gives "b".
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(s);
        }
        return result.toString();
    }
}
