/*
 * Plain holder for a lecture's name, URL and tab index, all public and set once by the
 * constructor.
 */
package in.ralsatra.sipblearning;

public class LectureModel {
    public String lectureName;
    public String lectureUrl;
    public int tabIndex;

    public LectureModel(String lectureName, String lectureUrl, int tabIndex) {
        this.lectureName = lectureName;
        this.lectureUrl = lectureUrl;
        this.tabIndex = tabIndex;
    }
}
