/*
 * Holds one class date string and whether the student was present.
 */
package in.ralsatra.sipblearning;

public class AttendanceModel {
    String date;
    boolean isPresent;

    public AttendanceModel(String date, boolean isPresent) {
        this.date = date;
        this.isPresent = isPresent;
    }
}
