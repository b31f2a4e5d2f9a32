/*
 * Shows a swipeable pager with one SpecificCurrentDetails page per saved profile, or a single page
 * when none exists. The page shown and the session's handling id stay in sync: settling on a page
 * stores its position, and onResume pages back to the stored position. That handling id is a
 * position in AppController's profile list, the same index the calendar screen uses to pick its
 * profile.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

public class CurrentDetails extends Fragment {
    
	/**
	 * Static so the static FragmentAdapter can read the page count set in init.
	 */
	private static int current_id, count;
	private Bundle dialog_bdl;
	private DialogFragment df;
	private FragmentAdapter mFragmentAdapter;
	private View mView;
	private ViewPager mViewPager;
	private SessionManager session;
	
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	mView = inflater.inflate(R.layout.current_details, container, false);
    	
    	init();

        return mView;
    }
    
    private void init () {
    	
    	session = new SessionManager(getActivity());
    	
    	// Without a profile one page is still shown.
    	if (!session.getHasProfile())
    		count = 1;
    	else
    		count = AppController.getInstance().getProfile().size();
    	
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
		mViewPager = (ViewPager) mView.findViewById(R.id.pager);
		mViewPager.setAdapter(mFragmentAdapter);
		mFragmentAdapter.notifyDataSetChanged();
		mViewPager.invalidate();
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				// Fires on every scroll state change, so the stored position tracks the page once
				// a swipe settles.
				session.setHandlingId(mViewPager.getCurrentItem());
			}
		});
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	if (mViewPager != null && session != null)
    		mViewPager.setCurrentItem(session.getHandlingId());
    }
    
	public static class FragmentAdapter extends FragmentStatePagerAdapter {
		
		private FragmentManager mFragmentManager;
		public FragmentAdapter(FragmentManager fm) {
			
			super(fm);
			mFragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			
			SpecificCurrentDetails scd = new SpecificCurrentDetails();
	        // Each page is bound to the id of the profile at the same position, or 0 when the
	        // profile list is null.
	        scd.setCurrentId(AppController.getInstance().getProfile() == null ? 0 : AppController.getInstance().getProfile().get(position).getId());
	        return scd;
		}
		
		@Override
		public int getCount() {

			return count;
		}
		
		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
		
		/**
		 * Returning null means the pager saves no page state, so pages are rebuilt through getItem
		 * rather than restored.
		 */
		@Override
		public Parcelable saveState () {
			
			return null;
		}
	}
}
