/*
 * Lets a ViewPager page through a caller-owned list of fragments by setting an anonymous
 * FragmentStatePagerAdapter on it. Count and items are read from the list on each call, so the
 * list must stay in step with what the pager shows. Pages leaving the window are only hidden, and
 * returning pages are shown again. Each of those changes is a separate transaction committed with
 * state loss allowed.
 */
package cn.zalmevex.zip.allround;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FragmentPagerHelper {

    /**
     * 将FragmentList与ViewPager绑定在一起
     *
     * @param viewPager       ViewPager
     * @param fragmentList    fragment列表
     * @param fragmentManager fragmentManager
     */
    public static void bindFragments(ViewPager viewPager, List<Fragment> fragmentList,
                                     FragmentManager fragmentManager) {
        viewPager.setAdapter(
                new FragmentStatePagerAdapter(fragmentManager) {

                    @Override
                    public int getCount() {
                        return fragmentList.size();
                    }

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return fragmentList.get(position);
                    }

                    // The superclass is not called here, so the fragment is only hidden rather
                    // than removed, and position must still index the list.
                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        Fragment fragment = fragmentList.get(position);
                        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                    }

                    // The superclass returns the existing or newly added fragment, and showing it
                    // undoes a hide from an earlier destroyItem.
                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        Fragment fragment = (Fragment) super.instantiateItem(container, position);
                        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                        return fragment;
                    }

                });
    }

}
