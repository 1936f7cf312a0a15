package com.tencent.qqsports.schedule.pojo;

public interface IScheduleData {
    String id();

    String name();

    String icon();

    boolean isSameID(String str);

    boolean isSameID(IScheduleData schedule);

    boolean isEditing();

    void setEditing(boolean z);

    /**
     * Static fallbacks an implementer can delegate to: no icon, no id match, never editing.
     */
    final class DefaultImpls {
        public static boolean isSameID(IScheduleData schedule, IScheduleData schedule2) {
            // A null schedule is compared as a null id, so the outcome rests on the implementer's
            // isSameID(String).
            String id = schedule2 == null ? null : schedule2.id();
            return schedule.isSameID(id);
        }

        public static String icon(IScheduleData schedule) {
            return null;
        }

        public static boolean isSameID(IScheduleData schedule, String str) {
            return false;
        }

        public static boolean isEditing(IScheduleData schedule) {
            return false;
        }
    }
}
