/*
 * Shows a list of schedulable items through a ScheduleListAdapter built for the fragment's type,
 * and opens SchedulableActivity for a tapped row. A loading view stays up while network requests
 * started by downloadData are in flight. networkRequestCount is raised by each begin callback and
 * lowered by each finish or fail callback; the loading view is shown when it leaves zero and
 * removed when it returns to zero. type must be set before onCreate runs, because the screen name
 * and the adapter are chosen from it. reloadContent does nothing here and is called after every
 * refresh and network result.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.adapters.ScheduleListAdapter;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.view.EmptyView;

public class ScheduleListFragment extends NestedFragment implements NetworkConnectionDelegate, AdapterView.OnItemClickListener {

  /**
   * ScheduleListSplitActivity passes these as ordinals in an int extra, so the order of the
   * constants matters.
   */
  public enum Type {MySchedule, Conference, Courses, Show}

  // Views
  private SwipeRefreshLayout swipeRefreshLayout;
  private ListView listView;
  private View loadingView;

  // Data
  protected ScheduleListAdapter adapter;
  /**
   * Requests begun but not yet finished or failed; it decides whether the loading view is shown.
   */
  private int networkRequestCount = 0;

  public Type type = Type.MySchedule;
  /**
   * Layout resource ids set by subclasses; both must be positive before onCreateView will install
   * the empty view.
   */
  protected int emptyViewImage;
  protected int emptyViewText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set screen name
    switch (type) {
      case MySchedule:
        screenName = "My Schedule";
        break;
      case Conference:
      case Courses:
        screenName = "Conference Programme";
        break;
      case Show:
        screenName = "Show Events";
        break;
    }

    // The adapter is built before any view exists, so onCreateView can attach it at once.
    adapter = new ScheduleListAdapter(getActivity().getApplicationContext(), type);

    // Make sure content is up-to-date
    reloadContent();

    // listView is still null here, so this call shows nothing; onCreateView asks again once the
    // list exists and requests are pending.
    toggleLoading(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_list, container, false);

    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh_activity_list);
    listView = (ListView) rootView.findViewById(R.id.listView);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    if (emptyViewImage > 0 && emptyViewText > 0) {
      listView.setEmptyView(EmptyView.newInstance(getActivity(), emptyViewImage, emptyViewText));
      rootView.addView(listView.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    // Any earlier loading view belonged to the old view tree, so the reference is dropped and
    // toggleLoading inflates a new one.
    loadingView = null;
    if (networkRequestCount > 0) toggleLoading(true);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        downloadData(true);
        reloadContent();
        // The swipe spinner is stopped at once; progress is shown instead by the loading view that
        // the network callbacks drive.
        swipeRefreshLayout.setRefreshing(false);
      }
    });

    return rootView;
  }

  public void reloadContent() {}

  public void downloadData(boolean forceRefresh) {
    NetworkManager.startProgrammeConnection(this, forceRefresh);
    NetworkManager.startShowEventsConnection(this, forceRefresh);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cast requires every adapter item to be a SchedulableObject.
    SchedulableObject schedulableObject = (SchedulableObject) parent.getAdapter().getItem(position);

    Intent intent = new Intent(getActivity(), SchedulableActivity.class);
    // The receiving activity gets only the class name and identifier, not the object itself.
    intent.putExtra("objectClass", schedulableObject.getClass().getName());
    intent.putExtra("object", schedulableObject.getIdentifier());
    startActivity(intent);
  }

  @Override
  public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
    // Toggle loading
    if (networkRequestCount == 0) toggleLoading(true);
    networkRequestCount++;
  }

  @Override
  public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object parsedObject) {
    networkRequestCount--;

    reloadContent();

    // Remove loading
    if (networkRequestCount <= 0) {
      // The count is clamped so that an extra finish can't leave it negative; a negative count
      // would stop the next begin from seeing zero and showing the loader.
      networkRequestCount = 0;
      toggleLoading(false);
    }

    reloadContent();
  }

  @Override
  public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
    networkRequestCount--;

    reloadContent();

    // Remove loading
    if (networkRequestCount <= 0) {
      networkRequestCount = 0;
      toggleLoading(false);
    }

    // The error is presented after the loading view has been handled.
    NetworkManager.presentError(getActivity(), error);
  }

  protected void toggleLoading(boolean loading) {

    // When the list doesn't exist yet, a show request falls through to the else branch and only
    // removes a leftover loading view.
    if (loading && listView != null) {
      if (loadingView == null) {
        // The loading view is inflated without a parent, then added beside the list in the list's
        // parent, full width and wrapped height.
        loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading, null);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      loadingView.setVisibility(View.VISIBLE);
    } else {
      if (loadingView != null) {
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        parent.removeView(loadingView);
        loadingView = null;
      }
    }
  }
}
