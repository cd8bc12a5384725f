/*
 * Supplies two pager pages for the GridActivity passed in and turns taps on them into a result for
 * MainActivity. Both pages inflate the imagegrid layout. On page 0 both images call onClick, which
 * puts 3 or 4 under returnedData on ga.intent, sets RESULT_OK and finishes GridActivity;
 * MainActivity.onActivityResult then applies that effect. On page 1 only the second image
 * responds, and only with a toast.
 */
package com.privatra.camera.effects.free.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

class NewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * Reassigned on each instantiateItem, so they refer to the most recently built page's images.
	 */
	private ImageView add1, add2;

	private View v;
	GridActivity ga;

	public NewPagerAdapter(GridActivity ga) {
		this.ga = ga;
	}

	@Override
	public int getCount() {
		return 2;

	}


	@Override
	public Object instantiateItem(final View collection, int position) {

		Log.d("check", "page  initiated");
		// Both cases of the switch replace this with the inflated layout, and getCount limits
		// position to 0 and 1.
		v = new View(collection.getContext());
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = 0;
		switch (position) {

		case 0:
			resId = R.layout.imagegrid;
			v = inflater.inflate(R.layout.imagegrid, null, false);
			add1 = (ImageView) v.findViewById(R.id.imagegrid1);
			add1.setOnClickListener(this);

			add2 = (ImageView) v.findViewById(R.id.imagegrid2);
			add2.setOnClickListener(this);

			break;
		case 1:
			resId = R.layout.imagegrid;
			v = inflater.inflate(R.layout.imagegrid, null, false);
			add1 = (ImageView) v.findViewById(R.id.imagegrid2);
			add1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View image) {

					Toast.makeText(collection.getContext(), "click 2",
							Toast.LENGTH_LONG).show();

				}
			});

			break;

		}

		inflater.inflate(resId, null);
		((ViewPager) collection).addView(v, 0);
		return v;




	}


	@Override
	public void destroyItem(View collection, int position, Object view) {


		((ViewPager) collection).removeView((View) view);
		Log.d("check","page destroyed"+position);


	}






	@Override
	public boolean isViewFromObject(View view, Object object) {


		return view == object;


	}

	@Override

	public Parcelable saveState() {

		return null;

	}






	@Override

	public void startUpdate(ViewGroup container) {

		Log.d("check","atart update");


	}


	@Override
	public void onClick(View image) {

		switch (image.getId()) {


		// Reached only from page 0, where imagegrid1 uses this listener; page 1 gives its
		// imagegrid2 a separate listener.
		case R.id.imagegrid1:
			ga.intent.putExtra("returnedData", 3);
			ga.setResult(Activity.RESULT_OK, ga.intent);
			ga.finish();
			break;
		case R.id.imagegrid2:
			// Sets the selected field on GridActivity before it finishes with effect 4.
			ga.selected = 2;
			Toast.makeText(image.getContext(), "click",
					Toast.LENGTH_LONG).show();
			ga.intent.putExtra("returnedData", 4);
			ga.setResult(Activity.RESULT_OK, ga.intent);
			ga.finish();
			break;





		}

	}


}
