// Stand-in for the maker's mobilebackend library: its enumerations (the chart time ranges).
package com.privovio.mobilebackend.chipk.variable;

public class Enumeration {
    public enum TimeRange {
        None(0, ""), Day(1, "日"), Week(2, "週"), Month(3, "月");

        private final int value;
        private final String chineseText;

        TimeRange(int value, String chineseText) {
            this.value = value;
            this.chineseText = chineseText;
        }

        public int getValue() {
            return value;
        }

        public String GetChineseText() {
            return chineseText;
        }

        public static TimeRange fromInt(int value) {
            for (TimeRange range : values()) {
                if (range.value == value) return range;
            }
            return None;
        }
    }
}
