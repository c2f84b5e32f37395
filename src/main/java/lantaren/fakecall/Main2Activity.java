package lantaren.fakecall;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.b.j;
import android.support.v4.b.o;
import android.support.v4.b.s;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two titled tab pages in a ViewPager linked to a TabLayout.
 */
public class Main2Activity extends android.support.v7.app.AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e();
        setContentView(R.layout.activity_main3);
        context = this;
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(d());
        // The order in which pages are added sets the tab order, and pages must be added before
        // setAdapter.
        adapter.addFragment(new AndroidVersionFragment(), "Android");
        adapter.addFragment(new PhoneModelFragment(), "Samsung Galaxy");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    final class TabPagerAdapter extends s {
        /**
         * fragments and titles are parallel lists; addFragment keeps their indexes aligned, so one
         * position addresses both.
         */
        private final List<j> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(o fm) {
            super(fm);
        }

        // fragment for the given page
        @Override
        public j a(int position) {
            return fragments.get(position);
        }

        /**
         * Appends a page and its tab title at the same index.
         */
        public void addFragment(j fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // number of pages
        @Override
        public int b() {
            return fragments.size();
        }

        // tab title for the given page
        @Override
        public CharSequence b(int position) {
            return titles.get(position);
        }
    }
}
