/*
 * Builds a grid of menu tiles for the current show and sizes the tiles to fill the grid. onCreate
 * makes the adapter and calls reloadContent, which clears the adapter and adds MenuItems in a
 * fixed order chosen by type, so type must be set before the fragment is created. onCreateView
 * inflates the grid and attaches the adapter; a layout listener then widens the columns. A tapped
 * tile starts its Intent, or runs its click listener when it has none. Registration tiles open a
 * web form addressed by form id and locale language, first asking which conference when several
 * offer a form.
 */
package com.galvador.confapp.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.ShowObject;

import java.util.ArrayList;

public class TileMenuGridFragment extends Fragment {
	/**
	 * Selects which set of tiles reloadContent builds; defaults to Home, and TileSubMenuActivity
	 * assigns Exhibition or Conference before the fragment is added.
	 */
	public Type type;
	private TileMenuGridAdapter menuAdapter;

	public TileMenuGridFragment() {
		super();
		type = Type.Home;
		// A retained instance keeps its fields, menuAdapter included, across configuration changes
		// of the host activity.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses an adapter the instance already holds instead of replacing it.
		if (menuAdapter == null)
			menuAdapter = new TileMenuGridAdapter(getActivity().getApplicationContext());
		reloadContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GridView grid = (GridView) inflater.inflate(R.layout.fragment_tile_grid, container, false);

		// Grow the tiles until the grid can no longer hold more tiles than there are items.
		grid.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					int height = grid.getHeight();
					int width = grid.getWidth();

					// Skips layout passes before the grid has a size; with zero items the loop
					// below would never end, since maxElements >= 0 always holds.
					if (height == 0 || width == 0 || menuAdapter.getCount() == 0)
						return;

					DisplayMetrics metrics = getResources().getDisplayMetrics();

					// Determine how big the grid is (in DP)
					int heightDP = (int)(height / metrics.density);
					int widthDP = (int)(width / metrics.density);

					// Determine the expected tile width and height from the tile dimensions
					int tileWidth = 20 + (int)((2 * (getResources().getDimensionPixelSize(R.dimen.tile_item_padding_horizontal))) / metrics.density);
					int tileHeight = 20 + (int)((getResources().getDimensionPixelSize(R.dimen.tile_item_padding_top) +
							                getResources().getDimensionPixelSize(R.dimen.tile_item_padding_bottom) +
							                getResources().getDimensionPixelSize(R.dimen.tile_item_spacing) +
							                getResources().getDimensionPixelSize(R.dimen.tile_item_textSize)) / metrics.density);

					// Calculate how many tiles of this size can fit in the grid and work out whether
					// more tiles can fit in this space.
					// On larger screens, allow the layout to work with a grid spacing
					int maxElements = (widthDP / (tileWidth + 10)) * (heightDP / (tileHeight + 10));
					while (maxElements >= menuAdapter.getCount()) {
						tileWidth += 10;
						tileHeight += 10;
						// Only grids at least 520 dp wide keep a 10 dp gap in each tile's
						// footprint during growth; narrower grids count the bare tile size.
						int addPadding = (widthDP >= 520 ? 10 : 0);
						maxElements = (widthDP / (tileWidth + addPadding)) * (heightDP / (tileHeight + addPadding));
					}

					// Converts the final dp width back to px, rounding to nearest, e.g. 166 dp at
					// density 2 gives 332 px.
					grid.setColumnWidth((int)(tileWidth * metrics.density + 0.5f));
				}
			}
		);

		grid.setAdapter(menuAdapter);

		grid.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TileMenuGridAdapter.MenuItem item = (TileMenuGridAdapter.MenuItem)parent.getAdapter().getItem(position);

					// An Intent takes priority over a click listener; an item built with only a
					// title and icon has neither, so tapping it does nothing.
					if (item.intent != null) {
						// Scene transition options need API 21 or later; older devices start the
						// same intent without them.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							startActivity(
								item.intent,
								ActivityOptions.makeSceneTransitionAnimation(TileMenuGridFragment.super.getActivity()).toBundle()
							);
						} else {
							startActivity(item.intent);
						}
					}
					else if (item.clickListener != null) {
						item.clickListener.onClick(view);
					}
				}
			}
		);

		return grid;
	}

	/** REFRESH THE CONTENT OF THE VIEW */
	public void reloadContent() {
		// Without an adapter or a current show the existing tiles stay as they are.
		if (menuAdapter == null || LocalDataHelper.getInstance().getCurrentShow() == null)
			return;

		menuAdapter.clear();

		Resources resources = getResources();

		ShowObject currentShow = LocalDataHelper.getInstance().getCurrentShow();
		// Items are added in the order they appear in the grid.
		switch (type) {
			case Home:
				if (currentShow.getExhibitionEnabled()) {
					Intent expoIntent = new Intent(getActivity(), TileSubMenuActivity.class);
					expoIntent.putExtra(TileSubMenuActivity.ARG_PAGE, 0);
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_exhibition), R.drawable.icon_expo, expoIntent)
					);
				}
				// The conference page index is 1 when an exhibition page precedes it and 0
				// otherwise, matching the page order in TileSubMenuActivity.
				if (currentShow.getConferenceType() > 0) {
					Intent conferenceIntent = new Intent(getActivity(), TileSubMenuActivity.class);
					conferenceIntent.putExtra(TileSubMenuActivity.ARG_PAGE, currentShow.getExhibitionEnabled() ? 1 : 0);
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(currentShow.getConferenceTileTitleId()), R.drawable.icon_conference, conferenceIntent)
					);
				}

				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_usefulinfo), R.drawable.icon_info, UsefulInfoActivity.class)
				);

				boolean largeScreen = ConferenceApplication.isLargeScreen();

				// Large screens use the split activity and pass the schedule type under "rhs"
				// rather than "type".
				Intent scheduleIntent = new Intent(getActivity(), (largeScreen ? ScheduleListSplitActivity.class : ScheduleListActivity.class));
				scheduleIntent.putExtra((largeScreen ? "rhs" : "type"), ScheduleListFragment.Type.MySchedule.ordinal());
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_schedule), R.drawable.icon_schedule, scheduleIntent)
				);

				Intent highlightIntent = new Intent(getActivity(), HighlightsListActivity.class);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_highlights_home), R.drawable.icon_highlight, highlightIntent)
				);
				// Adding the extra after addItem still reaches the tile, because MenuItem stores
				// this same Intent object.
				highlightIntent.putExtra("type", 0);

				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_news), R.drawable.icon_news, NewsListActivity.class)
				);
				break;
			case Conference:
				// Highlights type 2 maps to list type 0 with the home title, 3 to list type 3 with
				// the exhibition title, and any other positive value keeps list type 2 and the
				// show's own title id.
				if (currentShow.getConferenceHighlightsType() > 0) {
					int titleId = currentShow.getConferenceHighlightTileTitleId();
					// This local hides the field named type within the block.
					int type = 2;
					switch (currentShow.getConferenceHighlightsType()) {
						case 2:
							type = 0;
							titleId = R.string.tilemenu_title_highlights_home;
							break;
						case 3:
							type = 3;
							titleId = R.string.tilemenu_title_highlights_exhibition;
							break;
					}

					Intent conferenceHighlightIntent = new Intent(getActivity(), HighlightsListActivity.class);
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(titleId), R.drawable.icon_highlight, conferenceHighlightIntent)
					);
					conferenceHighlightIntent.putExtra("type", type);
				}

				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_usefulinfo), R.drawable.icon_info, UsefulInfoActivity.class)
				);
				scheduleIntent = new Intent(getActivity(), (ConferenceApplication.isLargeScreen() ? ScheduleListSplitActivity.class : ScheduleListActivity.class));
				scheduleIntent.putExtra((ConferenceApplication.isLargeScreen() ? "rhs" : "type"), ScheduleListFragment.Type.Conference.ordinal());
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_programme), R.drawable.icon_programme_conf, scheduleIntent)
				);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_speakers), R.drawable.icon_speaker, SpeakerListActivity.class)
				);
				scheduleIntent = new Intent(getActivity(), (ConferenceApplication.isLargeScreen() ? ScheduleListSplitActivity.class : ScheduleListActivity.class));
				scheduleIntent.putExtra((ConferenceApplication.isLargeScreen() ? "rhs" : "type"), ScheduleListFragment.Type.MySchedule.ordinal());
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_schedule), R.drawable.icon_schedule, scheduleIntent)
				);
				// The maps tile is added only when the floorplan data source returns at least one
				// map object.
				if ((new FloorplanObjectDataSource()).getMapObjects().size() > 0) {
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_maps), R.drawable.icon_map, EventMapActivity.class)
					);
				}
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_notes), R.drawable.icon_notes, (ConferenceApplication.isLargeScreen() ? NoteListSplitActivity.class : NoteListActivity.class))
				);

				// The course tile appears only when getConferenceType() returns exactly 5.
				if (currentShow.getConferenceType() == 5) {
					scheduleIntent = new Intent(getActivity(), (ConferenceApplication.isLargeScreen() ? ScheduleListSplitActivity.class : ScheduleListActivity.class));
					scheduleIntent.putExtra((ConferenceApplication.isLargeScreen() ? "rhs" : "type"), ScheduleListFragment.Type.Courses.ordinal());
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_course), R.drawable.icon_course, scheduleIntent)
					);
				}
				// A listener is used instead of an Intent because opening the registration may
				// first require a choice dialog.
				if (currentShow.numberOfConferenceRegistrations() > 0) {
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_register_conference), R.drawable.icon_tinted_register,
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									openConferenceRegistration();
								}
							}
						)
					);
				}
				break;
			case Exhibition:
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_news), R.drawable.icon_news, NewsListActivity.class)
				);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_exhibitors), R.drawable.icon_exhibitors, ExhibitorListActivity.class)
				);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_floorplan), R.drawable.icon_floorplan, FloorplanActivity.class)
				);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_usefulinfo), R.drawable.icon_info, UsefulInfoActivity.class)
				);
				menuAdapter.addItem(
					new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_notes), R.drawable.icon_notes, (ConferenceApplication.isLargeScreen() ? NoteListSplitActivity.class : NoteListActivity.class))
				);

				scheduleIntent = new Intent(getActivity(), (ConferenceApplication.isLargeScreen() ? ScheduleListSplitActivity.class : ScheduleListActivity.class));
				scheduleIntent.putExtra((ConferenceApplication.isLargeScreen() ? "rhs" : "type"), ScheduleListFragment.Type.Show.ordinal());
				menuAdapter.addItem(new TileMenuGridAdapter.MenuItem(resources.getString(R.string.tilemenu_title_schedule), R.drawable.icon_schedule, scheduleIntent));

				// Requires a visitor pass URL longer than 5 characters; pass type 1 selects the
				// fast-track icon. The click handler reads the URL again from the current show at
				// tap time.
				if (currentShow.getExhibitionVisitorPassURL() != null && currentShow.getExhibitionVisitorPassURL().length() > 5) {
					menuAdapter.addItem(
						new TileMenuGridAdapter.MenuItem(
							resources.getString(R.string.tilemenu_title_register_exhibition),
							(currentShow.getExhibitionVisitorPassType() == 1 ? R.drawable.icon_tinted_register_fasttrack : R.drawable.icon_tinted_register),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									LinkHelper.openWebsiteUrl(
										LocalDataHelper.getInstance().getCurrentShow().getExhibitionVisitorPassURL(),
										true,
										getActivity()
									);
								}
							}
						)
					);
				}
				break;
		}
	}

	// CONFERENCE REGISTRATION
	private void openConferenceRegistration() {
		ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
		// With zero or one registration, the first conference with a positive form id is opened;
		// if none has one, nothing happens.
		if(show.numberOfConferenceRegistrations() <= 1) {
			for (ConferenceObject conf : show.getConferences()) {
				if (conf.getForm() > 0) {
					openConferenceRegistration(conf.getForm());
					break;
				}
			}
		}
		else {
			// items and forms share index i, so the dialog's which maps a tapped title to its form
			// id; the arrays assume numberOfConferenceRegistrations equals the number of
			// conferences with a positive form.
			int i = 0;
			String[] items = new String[show.numberOfConferenceRegistrations()];
			final int[] forms = new int[show.numberOfConferenceRegistrations()];
			for(ConferenceObject conf : show.getConferences()) {
				if(conf.getForm() > 0) {
					items[i] = conf.getTitle();
					forms[i] = conf.getForm();
					i++;
				}
			}

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setCancelable(true);
			alertBuilder.setItems(
				items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openConferenceRegistration(forms[which]);
					}
				}
			);
			AlertDialog alert = alertBuilder.create();
			alert.show();
		}
	}

	private void openConferenceRegistration(int formId) {
		// The address ends with the form id and then the language code, e.g. form 42 with an
		// English locale gives a path ending 42/en.
		LinkHelper.openWebsiteUrl(
			"https://secure.conference-payments.example/secure_payments/registration/" + formId + "/" + getResources().getConfiguration().locale.getLanguage(),
			true,
			getActivity()
		);
	}

	/**
	 * Holds MenuItems in grid order; reloadContent clears and refills it, and each item's id is
	 * simply its position.
	 */
	protected static class TileMenuGridAdapter extends BaseAdapter {
		/**
		 * A tile's title, icon resource and action: an Intent, a click listener, or neither,
		 * depending on the constructor.
		 */
		public static class MenuItem {
			public String title;
			public int icon;
			public Intent intent;
			public View.OnClickListener clickListener;

			public MenuItem (String title, int icon) {
				this.title = title;
				this.icon = icon;
			}

			public MenuItem (String title, int icon, Class cls) {
				this.title = title;
				this.icon = icon;
				// Builds an explicit Intent from the application context for the given activity
				// class.
				this.intent = new Intent(ConferenceApplication.getAppContext(), cls);
			}

			public MenuItem (String title, int icon, Intent intent) {
				this.title = title;
				this.icon = icon;
				this.intent = intent;
			}

			public MenuItem (String title, int icon, View.OnClickListener clickListener) {
				this.title = title;
				this.icon = icon;
				this.clickListener = clickListener;
			}

			public Drawable drawableIcon() {
				switch (icon) {
					case R.drawable.icon_info:

						break;
				}

				return null;
			}
		}

		private Context context;
		private ArrayList<MenuItem> items = new ArrayList<MenuItem>();

		public TileMenuGridAdapter(Context context) {
			this.context = context;
		}

		public void clear() {
			items.clear();
		}

		public void addItem(MenuItem item) {
			items.add(item);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemViewHolder viewHolder;
			View view;

			// New cells get a holder stored as the view tag, and recycled cells fetch it back from
			// the tag, so setup must set it.
			if (convertView == null) {
				viewHolder = new MenuItemViewHolder();
				view = viewHolder.setup((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			} else {
				view = convertView;
				viewHolder = (MenuItemViewHolder)view.getTag();
			}

			MenuItem item = (MenuItem)getItem(position);

			viewHolder.title.setText(item.title);
			viewHolder.icon.setImageResource(item.icon);

			return view;
		}

		public Context getContext() { return context; }

		private class MenuItemViewHolder {
			protected TextView title;
			protected ImageView icon;

			protected View setup(LayoutInflater inflater) {
				AssetManager assetManager = AssetManager.getInstance();
				View view = inflater.inflate(R.layout.cell_menu_tile, null);

				title = (TextView) view.findViewById(R.id.titleView);
				// Label colour comes from AssetManager once, when the cell is created, not on each
				// bind.
				title.setTextColor(assetManager.getTileLabelTextColor());
				icon = (ImageView) view.findViewById(R.id.iconView);

				view.setTag(this);
				return view;
			}
		}
	}

	public enum Type { Home, Conference, Exhibition }
}
