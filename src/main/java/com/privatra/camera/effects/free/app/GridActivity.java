package com.privatra.camera.effects.free.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The effect grid: NewPagerAdapter's pages in a ViewPager. A tapped image puts its effect id in
 * intent and finishes with it as the result.
 */
public class GridActivity extends Activity {

	/**
	 * The result handed back to MainActivity.
	 */
	Intent intent = new Intent();

	int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new NewPagerAdapter(this));
		setContentView(pager);
	}
}
