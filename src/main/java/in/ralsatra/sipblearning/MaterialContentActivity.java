package in.ralsatra.sipblearning;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * One material ("videos", "notes", "assignments" or "tricks", from the MATERIAL extra) with a tab
 * per unit.
 */
public class MaterialContentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_content);
        String material = getIntent().getStringExtra("MATERIAL");

        MaterialToolbar toolbar = findViewById(R.id.topAppBarContent);
        toolbar.setTitle("videos".equals(material) ? R.string.sipb_lectures
                : "notes".equals(material) ? R.string.sipb_notes
                : "assignments".equals(material) ? R.string.sipb_assignments : R.string.sipb_materials);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        ViewPager2 pager = findViewById(R.id.materials);
        pager.setAdapter(new MaterialTabAdapter(this, material));
        TabLayout units = findViewById(R.id.units);
        new TabLayoutMediator(units, pager,
                (tab, position) -> tab.setText(getString(R.string.unitTab, position + 1))).attach();
    }
}
