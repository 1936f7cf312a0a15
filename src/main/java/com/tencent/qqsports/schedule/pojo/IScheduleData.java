/*
 * Describes a schedule column by id, name and icon, with id comparisons and an editing flag.
 */
package com.tencent.qqsports.schedule.pojo;

public interface IScheduleData {
    String id();

    String name();

    String icon();

    boolean isSameID(String id);

    boolean isSameID(IScheduleData schedule);

    boolean isEditing();

    void setEditing(boolean editing);

    final class DefaultImpls {
        /**
         * Reduces other to its id, or null when other is null, and defers to the String overload
         * on schedule.
         */
        public static boolean isSameID(IScheduleData schedule, IScheduleData other) {
            String id = other == null ? null : other.id();
            return schedule.isSameID(id);
        }

        public static String icon(IScheduleData schedule) {
            return null;
        }

        public static boolean isSameID(IScheduleData schedule, String id) {
            return false;
        }

        public static boolean isEditing(IScheduleData schedule) {
            return false;
        }
    }
}
