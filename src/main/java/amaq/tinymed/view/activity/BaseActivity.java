/*
 * Base activity that, on creation, hides the title bar, applies the app theme, locks portrait,
 * sets a light translucent status bar and adds itself to a shared static registry that onDestroy
 * removes it from. It offers a progress dialog that is built on first show and reused until
 * hidden, and killAll, which finishes every registered activity and then ends the process. For
 * pull-to-refresh lists it sets the mode and pull-up labels and registers itself as the pull
 * listener, so onPullEvent stamps the last-updated time on the header.
 */
package amaq.tinymed.view.activity;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.DialogUtil;
import amaq.tinymed.common.utils.StatusBarUtil;
import amaq.tinymed.model.server.IDialogContral;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Window;

import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity implements
		 IDialogContral,PullToRefreshBase.OnPullEventListener {

	/**
	 * Built on the first show and reused until hideProgressDialog dismisses it and clears the
	 * reference, so the next show builds a new one.
	 */
	protected ProgressDialog progressDialog;
	protected boolean isVisible = false;

	/**
	 * Paging defaults for subclasses: page numbers start at 1, with 10 rows per page.
	 */
	protected int mPageIndex = 1;
	protected int mPageSize = 10;

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;
	public static final int STATE_NOMORE = 3;
	public static final int STATE_PRESSNONE = 4;
	/**
	 * Static, so one load state is shared by every activity instance rather than kept per screen.
	 */
	public static int mState = STATE_NONE;

	private AMapLocationListener aMapLocationListener;

	private int currentLoadMoreIndex;

	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Registry of live activities that onCreate adds to and onDestroy removes from, always while
	 * holding a lock on the list itself.
	 */
	public static final List<BaseActivity> mActivities = new LinkedList<BaseActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is installed, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		synchronized (mActivities) {
			mActivities.add(this);
		}
		this.isVisible = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StatusBarUtil.translucentStatusBar(this,false);
		StatusBarUtil.StatusBarLightMode(this);
	}

	@Override
	public ProgressDialog showProgressDialog() {
		return showProgressDialog(R.string.loading);
	}

	@Override
	public ProgressDialog showProgressDialog(String msg) {
		// When isVisible is false nothing is shown and null is returned, so callers must handle a
		// null dialog.
		if (isVisible) {
			if (progressDialog == null) {
				progressDialog = DialogUtil.getProgressDialog(BaseActivity.this,
						msg);
			}
			// The message is set again because a reused dialog would otherwise keep the text from
			// its earlier show.
			if (progressDialog != null) {
				progressDialog.setMessage(msg);
				progressDialog.show();
			}
			return progressDialog;
		} else {
			return null;
		}
	}

	@Override
	public ProgressDialog showProgressDialog(int resid) {
		// The resource id is turned into a string and passed to the String overload, so all three
		// overloads share one path; the no-argument form uses R.string.loading.
		return showProgressDialog(getString(resid));
	}

	@Override
	public void hideProgressDialog() {
		if (this.isVisible && progressDialog != null) {
			// If dismiss throws, the exception is only printed and the reference stays set, so the
			// same dialog is reused next time.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (mActivities) {
			mActivities.remove(this);
		}
	}

	public void killAll() {
		// The list is copied under the lock and walked outside it, so the lock is not held while
		// finishing and later removals in onDestroy do not touch the list being iterated.
		List<BaseActivity> copy;
		synchronized (mActivities) {
			copy = new LinkedList<BaseActivity>(mActivities);
		}
		for (BaseActivity activity : copy) {
			Log.v("kelllll",activity.getLocalClassName());
			activity.finish();
		}
		// After every registered screen is asked to finish, the whole process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state,
			Mode direction) {
		// Only the PULL_TO_REFRESH state updates the label, with the current time shown as
		// abbreviated date and time. The proxy with (true, false) targets only the header layout.
		if (state.equals(State.PULL_TO_REFRESH)) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);// 设置获取最后更新时间
			// 设置更新时间
			refreshView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							String.format(getString(R.string.update_time_format),
									label));
		}
	}

	public void setPullToRefreshListView(
			PullToRefreshListView pullToRefreshListView) {
		// Defaults to Mode.BOTH, so both pull-down refresh and pull-up loading are enabled.
		setPullToRefreshListView(pullToRefreshListView, Mode.BOTH);

	}

	public void setPullToRefreshListView(
			PullToRefreshListView pullToRefreshListView,
			Mode mode) {
		// The proxies with (false, true) target only the footer layout, so only the pull-up labels
		// change. This activity then becomes the pull listener, feeding onPullEvent.
		this.pullToRefreshListView = pullToRefreshListView;
		// 设置刷新模式
		this.pullToRefreshListView.setMode(mode);
		//设置上啦加载提示
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_up_loading_msg));
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_up_releasing_msg));
		this.pullToRefreshListView.setOnPullEventListener(BaseActivity.this);
	}


}
