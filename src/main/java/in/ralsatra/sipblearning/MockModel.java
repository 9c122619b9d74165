/*
 * Holds one mock test's number and obtained marks, parsed from the performance response and shown
 * in the list and the chart.
 */
package in.ralsatra.sipblearning;

public class MockModel {
	
	public int testNo;
	public float obtainedMarks;
	
	public MockModel(int testNo, float obtainedMarks) {
		this.testNo = testNo;
		this.obtainedMarks = obtainedMarks;
	}
}
