/*
 * Feeds ViewPager2 five MaterialFragment pages, one per position 0 to 4, and every page gets the
 * same material type; the count of five matches the five lists MaterialFragment creates.
 */
package in.ralsatra.sipblearning;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MaterialTabAdapter extends FragmentStateAdapter {
	
	private final String material;
	
	public MaterialTabAdapter(@NonNull FragmentActivity fragmentActivity, String material) {
		super(fragmentActivity);
		this.material = material;
	}
	
	@NonNull
	@Override
	public Fragment createFragment(int position) {
		// The page position becomes the list index the fragment shows.
		return MaterialFragment.newInstance(position, material);
	}
	
	@Override
	public int getItemCount() {
		return 5;
	}
}
