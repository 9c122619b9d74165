/*
 * Holds one downloaded lecture: its preference key, display name, type and absolute local file
 * path. Keeps Object's equals, so items are equal only when they are the same instance.
 */
package in.ralsatra.sipblearning;

public class DownloadItem {
    String lectureName;
    String lectureType;
    public String localFilePath;  // Full path to the downloaded file
    String fileSafeName;

    public DownloadItem(String fileSafeName, String lectureName, String lectureType, String localFilePath) {
        this.fileSafeName = fileSafeName;
        this.lectureName = lectureName;
        this.lectureType = lectureType;
        this.localFilePath = localFilePath;
    }
}
