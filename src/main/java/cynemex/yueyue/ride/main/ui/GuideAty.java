/*
 * Shows a four-page image slideshow in a ViewPager, with an Indicator that follows the scroll, and
 * lets the user pick the driver or passenger role. onCreate inflates the page views first, then
 * builds the pager adapter over that same list, then sizes the indicator from it, so initList must
 * run before the other two. Each role handler stores the choice in BasePreference, marks the first
 * launch as done through FirstUtils, opens MainActivity and finishes this screen.
 */
package cynemex.yueyue.ride.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.FirstUtils;
import cynemex.yueyue.ride.widget.Indicator;

public class GuideAty extends BaseActivity {

	/**
	 * Holds the inflated page views that both the adapter and the indicator read; the adapter
	 * hands out these same objects, so the identity check in isViewFromObject holds.
	 */
	private ArrayList<View> list = new ArrayList<View>();
    private ViewPager mPager;
    private Indicator mIndicator;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_guide);
		
		initList();
		initViewPager();
		initIndicator();
	}

	private void initList() {
		LayoutInflater inflater = getLayoutInflater();
		int[] resId = {R.drawable.slider01,R.drawable.slider02,
				R.drawable.slider03,R.drawable.slider04};
		// Clearing first keeps a repeated call from doubling the pages.
		list.clear();
		View view;
		ImageView imgItem;
		for (int i = 0; i < resId.length; i++) {
			// Inflated with no parent because instantiateItem attaches each view to the pager
			// later.
			view = inflater.inflate(R.layout.layout_guide_item, null);
			imgItem = (ImageView) view.findViewById(R.id.imgItem);
			imgItem.setImageResource(resId[i]);
			list.add(view);
		}
		
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewPager);
		mPager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so plain reference
				// equality matches them.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return list.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view from the pager; it stays in list, so the same view is
				// re-added when the page comes back.
				View item = list.get(position);
				mPager.removeView(item);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position){
				View item = list.get(position);
				mPager.addView(item);
				return item;
			}
		});
	}

	private void initIndicator() {
		mIndicator = (Indicator) findViewById(R.id.indicator);
		// The dot count comes from the page list, so it stays in step with the four pages.
		mIndicator.setCount(list.size());
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
				// pos is the index of the leftmost visible page and arg1 is the fraction scrolled
				// toward the next one, e.g. halfway from page 1 to page 2 gives move(1, 0.5f).
				mIndicator.move(pos, arg1);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Records the driver role; the steps match btnPassenger except for the stored flag and the
	 * event string.
	 */
	public void btnDriver(View v){
		BasePreference.getInstance(this).setIsPassenger(false);
		FirstUtils.setNotFirst(this);
		skipToMain();
		umengOnEvent(R.string.driver);
	}

	public void btnPassenger(View v){
		BasePreference.getInstance(this).setIsPassenger(true);
		FirstUtils.setNotFirst(this);
		skipToMain();
		umengOnEvent(R.string.passenger);
		
	}
	
	private void skipToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	
}
