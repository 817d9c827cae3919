/*
 * Fragment counterpart of the pull-to-refresh list base; both refresh callbacks are empty
 * placeholders that subclasses override.
 */
package cynemex.ride.base;

import android.widget.ListView;

import cynemex.ride.widgets.PullToRefreshView;

/**
 * 带下拉刷新、上拉加载列表的 Fragment。view 赋值之后调用 showRefresh()，
 * 在 view 里找 R.id.main_pull_refresh_view 和 R.id.listview。
 */
public class PullToRefreshListViewFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	protected ListView mListView;
	protected PullToRefreshView mPullToRefreshView;

	/**
	 * Looks both views up inside the inherited view field, so that field must already hold the
	 * inflated layout or the lookups throw.
	 */
	protected void showRefresh() {
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mListView = (ListView) view.findViewById(R.id.listview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}
}
