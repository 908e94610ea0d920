/*
 * Groups channel names into store channels and MD channels, and each enum constant carries the
 * exact string compared with the meta-data. Only the static helpers compare strings, and both use
 * equals, which is case-sensitive.
 */
package com.fenvabex.channels;

/**
 * Channel names, as written in the FENVABEX_CHANNEL meta-data.
 */
public class Channels {

    /**
     * Store channels.
     */
    public enum LBPublish {
        GOOGLEPLAY("GOOGLEPLAY"),
        HUAWEI("HUAWEI"),
        VIVO("VIVO");

        /**
         * Comparisons use this string, not name(), although the two currently match.
         */
        public final String value;

        LBPublish(String value) {
            this.value = value;
        }
    }

    /**
     * MD channels: like foreign channels, they skip the privacy dialog.
     */
    public enum MDPublish {
        MD("MD");

        public final String value;

        MDPublish(String value) {
            this.value = value;
        }

        /**
         * True when name is the value of one of these channels; false for null.
         */
        public static boolean isLegal(String name) {
            for (MDPublish channel : values()) {
                // equals is called on the constant's value, so the match is case-sensitive: "md"
                // does not count.
                if (channel.value.equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True for the overseas store, GOOGLEPLAY.
     */
    public static boolean isForeignChannel(String channel) {
        // Calling equals on the constant makes a null channel give false. HUAWEI and VIVO both
        // count as not foreign, and so does "googleplay" written in lower case.
        return LBPublish.GOOGLEPLAY.value.equals(channel);
    }
}
