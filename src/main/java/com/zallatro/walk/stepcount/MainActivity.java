/*
 * Main screen with two pages, step counting and settings, held in a pager that the bottom
 * navigation bar drives. Selecting a nav item moves the pager, and changeIndex selects a nav item,
 * which then goes through that same listener. Back first returns to page 0, then needs a second
 * press within two seconds to leave, and destroying the activity ends the whole process through
 * AppManager.
 */
package com.zallatro.walk.stepcount;

import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.main.fragment.SettingFragment;
import app.ui.main.fragment.StepCountFragment;
import app.util.Logger;
import app.util.SnackbarUtils;
import app.util.StatusBarUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallatro.walk.R;
import com.zallatro.walk.base.TopBaseActivity;
import com.zallatro.walk.common.view.NoScrollViewPager;
import com.zallatro.walk.start.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TopBaseActivity {

	private static final String TAG="MainActivity";
	private BottomNavigationView bottomNavigation;
	private long lastBackPressTime=0;
	private NoScrollViewPager viewPager;
	private void initAppService() {
		Logger.logVerbose(TAG, "initAppService-->");
	}
	private void initViews() {
		viewPager=findViewById(R.id.main_view_pager);
		bottomNavigation=findViewById(R.id.tab_navigation);
		bottomNavigation.setItemIconTintList(null);
		List<Fragment> fragments=new ArrayList<Fragment>();
		fragments.add(new StepCountFragment());
		fragments.add(new SettingFragment());
		// getCount returns the page count and getItem returns the fragment at that position.
		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments != null ? fragments.size() : 0;
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps both fragments alive when the other page is shown.
		viewPager.setOffscreenPageLimit(fragments.size());
		bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				switch (item.getItemId()) {
					// Nav item order must match the fragment list: index maps to page 0, mine to
					// page 1.
					case R.id.navigation_index:
						viewPager.setCurrentItem(0);
						return true;
					case R.id.navigation_mine:
						viewPager.setCurrentItem(1);
						return true;
				}
				return false;
			}
		});
	}


	private void initMainService() {
		Logger.logVerbose(TAG, "initMainService-->");
	}

	/**
	 * Selecting the item fires the navigation listener, which moves the pager; an index other than
	 * 0 or 1 is ignored.
	 */
	public void changeIndex(int index) {
		if (index == 0) {
			bottomNavigation.setSelectedItemId(R.id.navigation_index);
		}else if(index == 1){
			bottomNavigation.setSelectedItemId(R.id.navigation_mine);
		}
	}

	@Override
	public void onBackPressed() {

		if (viewPager != null &&viewPager.getCurrentItem()!= 0) {
			changeIndex(0);
			StatusBarUtils.setStatusBarMode(true,this);
			return;
		}
		long now = System.currentTimeMillis();
		// With a first press at 10000 ms, a second at 11500 ms is 1500 ms later and leaves; a
		// second at 12500 ms is 2500 ms later, so the toast shows again and the timer restarts
		// from 12500.
		if ((0 == lastBackPressTime) || (now - lastBackPressTime > 2000)) {
			SnackbarUtils.showToastMessage("再按一次离开");
			lastBackPressTime = now;
			return;
		}
		lastBackPressTime=now;
		super.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the process, so the next launch starts from a fresh process and runs the splash
		// flow again.
		AppManager.getInstance().exitApp();
	}
}
