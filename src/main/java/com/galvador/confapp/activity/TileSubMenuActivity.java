/*
 * Shows up to two swipeable pages of tile menus, exhibition first and conference second, with a
 * row of navigation items in the same order. Because setupForShow adds navigation items in the
 * order the pager creates pages, a child's index equals its page index, which
 * onNavigationButtonClicked and TilePageChangeListener rely on. Selecting a page highlights its
 * navigation item, refreshes the sponsor shown for that page and sets screenName. The starting
 * page comes from the ARG_PAGE extra.
 */
package com.galvador.confapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.ShowSponsorObject;

public class TileSubMenuActivity extends TileMenuActivity {
	/**
	 * Intent extra key for the starting page; TileMenuGridFragment sets it to 0 or 1.
	 */
	public static String ARG_PAGE = "page";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tile_menu_sub);
		// Must follow setContentView because setupForShow looks up views by id.
		setupForShow();

		findViewById(R.id.homeButtonLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHomeButtonClicked(v);
			}
		});

		findViewById(R.id.headerRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterButtonClicked(v);
			}
		});

		pagerView = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount() {
				// Page count: one for a conference, one for an exhibition, so 0, 1 or 2.
				ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

				int retVal = 0;
				if (show.getConferenceType() > 0) {
					retVal++;
				}
				if (show.getExhibitionEnabled()) {
					retVal++;
				}

				return retVal;
			}

			@Override
			public Fragment getItem(int position) {
				ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

				// type is assigned before the pager adds the fragment, so its onCreate builds the
				// matching tiles.
				TileMenuGridFragment module = new TileMenuGridFragment();
				// Position 0 is Exhibition when an exhibition exists and Conference otherwise, and
				// position 1 is always Conference.
				if (position == 0) {
					module.type = (show.getExhibitionEnabled() ? TileMenuGridFragment.Type.Exhibition : TileMenuGridFragment.Type.Conference);
				} else if (position == 1) {
					module.type = TileMenuGridFragment.Type.Conference;
				}

				return module;
			}
		};
		pagerView.setAdapter(pagerAdapter);

		ViewPager.OnPageChangeListener listener = new TilePageChangeListener((ViewGroup)findViewById(R.id.navigationGroup), this);
		pagerView.setOnPageChangeListener(listener);

		// The listener is also called directly, so the starting page's highlight and sponsor are
		// applied without waiting for a swipe.
		int position = getIntent().getIntExtra(ARG_PAGE, 0);
		pagerView.setCurrentItem(position);
		listener.onPageSelected(position);
	}

	@Override
	public void setupForShow() {
		AssetManager assetManager = AssetManager.getInstance();
		ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

		// Without a current show nothing is set up, including the parent's setup.
		if (show == null) {
			return;
		}

		super.setupForShow();

		ImageButton homeButton = (ImageButton) findViewById(R.id.homeButtonLeft);
		homeButton.setColorFilter(assetManager.getHomeButtonTextColor());
		findViewById(R.id.homeButtonLeft).setBackgroundColor(assetManager.getHomeButtonColor());

		ViewGroup navGroup = (ViewGroup) findViewById(R.id.navigationGroup);
		// Clearing first keeps repeated calls from duplicating navigation items.
		navGroup.removeAllViews();

		if (show.getExhibitionEnabled()) {
			navGroup.addView(navigationItem(R.string.page_title_exhibition));
		}
		if (show.getConferenceType() > 0) {
			navGroup.addView(navigationItem(show.getConferenceTitleId()));
		}
	}

	// NAVIGATION ITEM
	private View navigationItem(int titleId) {
		ViewGroup element = (ViewGroup)getLayoutInflater().inflate(R.layout.view_tile_menu_navigation_item, null);
		((TextView)element.getChildAt(0)).setText(getResources().getString(titleId).toUpperCase());
		return element;
	}

	// HOME
	public void onHomeButtonClicked(View view) {
		finish();
	}

	public void onNavigationButtonClicked(View view) {
		ViewGroup navButton = (ViewGroup)view.getParent();
		ViewGroup navGroup = (ViewGroup)navButton.getParent();
		// The button's parent is the navigation item, and that item's index within the group is
		// the page number.
		int page = navGroup.indexOfChild(navButton);
		pagerView.setCurrentItem(page, true);
	}

	// SPONSOR
	@Override
	protected ShowSponsorObject getShowSponsor(ShowObject show) {
		ShowSponsorObject sponsor = null;

		// Page 0 maps to the expo sponsor and page 1 to the conference sponsor when an exhibition
		// exists; without one, page 0 maps to the conference sponsor. The first sponsor whose
		// position matches wins; otherwise the result is null.
		if (pagerView != null && show != null && show.getSponsors() != null && show.getSponsors().size() > 0) {
			int sponsorPosition = -1;
			int page = pagerView.getCurrentItem();
			if (show.getExhibitionEnabled()) {
				if (page == 0) {
					sponsorPosition = ShowSponsorObject.POSITION_EXPO;
				} else if (page == 1) {
					sponsorPosition = ShowSponsorObject.POSITION_CONF;
				}
			} else {
				if (page == 0) {
					sponsorPosition = ShowSponsorObject.POSITION_CONF;
				}
			}

			if (sponsorPosition >= 0) {
				for (ShowSponsorObject s : show.getSponsors()) {
					if (s.getPosition() == sponsorPosition) {
						sponsor = s;
						break;
					}
				}
			}
		}

		return sponsor;
	}

	private class TilePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private ViewGroup viewGroup;
		private TileSubMenuActivity activity;
		private AssetManager assetManager = AssetManager.getInstance();

		public TilePageChangeListener(ViewGroup viewGroup, TileSubMenuActivity activity) {
			this.viewGroup = viewGroup;
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// Each navigation item holds a Button at child 0 and an indicator at child 1, shown
			// only for the selected page.
			for(int i = 0; i < viewGroup.getChildCount(); i++) {
				ViewGroup view = (ViewGroup)viewGroup.getChildAt(i);

				if (i == position) {
					((Button)view.getChildAt(0)).setTextColor(assetManager.getTileNavActiveColor());
					view.getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					((Button)view.getChildAt(0)).setTextColor(assetManager.getTileNavInactiveColor());
					view.getChildAt(1).setVisibility(View.INVISIBLE);
				}
			}

			ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
			setupSponsor(getShowSponsor(show));

			// screenName changes only when the show has sponsors; with a conference, page 0 gets
			// "Conference Menu" and page 1 "Exhibition Menu", and without one only page 0 gets
			// "Exhibition Menu".
			if (show != null && show.getSponsors() != null && show.getSponsors().size() > 0) {
				if (show.getConferenceType() > 0) {
					if (position == 0) {
						activity.screenName = "Conference Menu";
					} else if (position == 1) {
						activity.screenName = "Exhibition Menu";
					}
				} else {
					if (position == 0) {
						activity.screenName = "Exhibition Menu";
					}
				}
			}
		}
	}
}
