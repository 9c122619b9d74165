/*
 * Shows each MockModel as a row with the test number and marks, both formatted through string
 * resources.
 */
package in.ralsatra.sipblearning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MockPerformanceAdapter extends RecyclerView.Adapter<MockPerformanceAdapter.ViewHolder> {
	
	/**
	 * The activity's testList itself, which the activity clears and refills on each response.
	 */
	private final List<MockModel> testList;
	
	public MockPerformanceAdapter(List<MockModel> testList) {
		this.testList = testList;
	}
	
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mock, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		MockModel model = testList.get(position);
		// The format arguments are an int and a float, so mock_test_no and obtained_marks need
		// matching format specifiers or formatting throws at bind time.
		holder.testNo.setText(holder.itemView.getContext().getString(R.string.mock_test_no, model.testNo));
		holder.obtainedMarks.setText(holder.itemView.getContext().getString(R.string.obtained_marks, model.obtainedMarks));
	}
	
	@Override
	public int getItemCount() {
		return testList.size();
	}
	
	/**
	 * Finds the two text views once per row view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		TextView testNo;
		TextView obtainedMarks;
		
		ViewHolder(@NonNull View itemView) {
			super(itemView);
			testNo = itemView.findViewById(R.id.testNo);
			obtainedMarks = itemView.findViewById(R.id.obtainedMarks);
		}
	}
}
