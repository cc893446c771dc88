/*
 * Compares dotted version strings segment by segment as text, without parsing them into numbers.
 */
package com.gartatra;

public final class VersionUtil {

    /**
     * 比较两个版本号.
     *
     * @param old 待比较的版本号
     * @param net 参照的版本号
     * @return 如果更小,返回结果小于0 ,反之亦然, 如果相等,返回值为0<br/>
     */
    public static int compareVersions(String old, String net) {
        int res = 0;
        try {
            String[] left = old.split("\\.");
            String[] right = net.split("\\.");

            int maxLength = Math.min(left.length, right.length);
            for (int i = 0; i < maxLength; i++) {
                // Segment length is compared before text, so unpadded numbers order numerically.
                // For "1.10" against "1.9", the second segments give 2 minus 1 = 1, so the first
                // version is greater.
                res = left[i].length() - right[i].length();
                if (res == 0) {
                    res = left[i].compareTo(right[i]);

                }
                if (res != 0) {
                    break;
                }
            }

            // When all shared segments match, the version with more segments is greater: "1.2.0"
            // against "1.2" gives 3 minus 2 = 1.
            return (res != 0) ? res : left.length - right.length;

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null argument, makes the result -1.
            res = -1;
        }
        return res;
    }

}
