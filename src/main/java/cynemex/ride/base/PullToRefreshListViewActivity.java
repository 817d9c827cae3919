/*
 * Base Activity that registers itself with a PullToRefreshView for both pull-down and pull-up
 * events. Both handlers do nothing here, so subclasses override them to load or refresh data.
 */
package cynemex.ride.base;

import android.widget.ListView;

import cynemex.ride.widgets.PullToRefreshView;

/**
 * 带下拉刷新、上拉加载列表的 Activity。布局里要有 R.id.main_pull_refresh_view（PullToRefreshView）
 * 和它里面的 R.id.listview；setContentView 之后调用 showRefreshView()。
 */
public class PullToRefreshListViewActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	protected ListView mListView;
	protected PullToRefreshView mPullToRefreshView;

	/**
	 * Must run after setContentView, because findViewById finds nothing before the layout exists
	 * and the listener calls would then throw.
	 */
	protected void showRefreshView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mListView = (ListView) findViewById(R.id.listview);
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
