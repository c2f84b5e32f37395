/*
 * Hosts a swipeable ViewPager with two fragment pages and a TabLayout bound to it. onCreate
 * registers the pages with TabPagerAdapter, whose insertion order sets both the page order and the
 * tab order, and then links the tabs so each one takes its label from getPageTitle.
 */
package lantaren.fakecall;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends android.support.v7.app.AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main3);
        context = this;
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Added in tab order, so this fragment is page and tab 0 and the next is page and tab 1.
        adapter.addFragment(new AndroidVersionFragment(), "Android");
        adapter.addFragment(new PhoneModelFragment(), "Samsung Galaxy");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page and keeps the selected tab and the visible page in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Keeps pages and titles in two lists that only addFragment grows, together, so index i in one
     * always pairs with index i in the other; a position outside that range throws from the list
     * lookups.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // fragment for the given page
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        // tab title for the given page
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
