/*
 * Plain holder for one scheduled class: its name, description, type and the scheduled time text
 * that ClassScheduleAdapter parses for its countdown.
 */
package in.ralsatra.sipblearning;

public class ClassModel {
    public String className;
    public String classDescription;
    public String classType;
    public String scheduledTime;

    public ClassModel(String className, String classDescription, String classType, String scheduledTime) {
        this.className = className;
        this.classDescription = classDescription;
        this.classType = classType;
        this.scheduledTime = scheduledTime;
    }
}
