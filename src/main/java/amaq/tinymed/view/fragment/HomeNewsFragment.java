/*
 * Shows one news category as a refreshable, paged article list under an auto-scrolling image
 * banner, and opens detail screens from both. newInstance stores the category id, onCreate reads
 * it back, onCreateView binds the views, and onLazyInitView wires the refresh layout and the
 * adapter before starting the first article request and the banner request. Article pages are
 * appended to the shared list l behind multiAdapter, while page and total_num decide whether
 * loading more stays enabled. The banner data arrives in a separate request and reaches the banner
 * by way of the handler. Network callbacks return early once the fragment's view is gone.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HomeBanner;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.model.server.HomeServer;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.adapter.ListMultiAdapter;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.custom.ObservableScrollView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class HomeNewsFragment extends BaseFragment {
  @BindView(R.id.more_ok) LinearLayout moreOk;
  @BindView(R.id.refresh) TwinklingRefreshLayout refresh;
  Unbinder unbinder;
  @BindView(R.id.no_messge) RelativeLayout noMessge;

  /**
   * Backing list of multiAdapter: each loaded page is appended here and a pull-to-refresh clears
   * it, so its size is the number of rows shown.
   */
  ArrayList<HashMap<String, String>> l = new ArrayList<HashMap<String, String>>();
  /**
   * One-based page number sent with each request; load-more raises it before requesting, and a
   * failed request lowers it again.
   */
  int page = 1;
  /**
   * Total row count taken from the last successful response, compared with l.size() to decide
   * whether more pages exist.
   */
  int total_num = 0;
  @BindView(R.id.mRecyclerView) ListViewForScrollView mRecyclerView;
  ListMultiAdapter multiAdapter;

  @BindView(R.id.convenientBanner) ConvenientBanner convenientBanner;
  private static final int LOADDING_BANNER = 1001;
  private Gson mGson;
  /**
   * getBannerData replaces this reference with a new list, so the banner only sees new data after
   * setBannerAdpter runs again.
   */
  private List<HomeBanner.MessageBean> mBannerList = new ArrayList<>();
  @BindView(R.id.scrollview) ObservableScrollView scrollview;

  /**
   * Stays null when the fragment was created without arguments, and is then sent as the category
   * as it is.
   */
  String categoryid;

  /**
   * On LOADDING_BANNER, the handler rebinds the banner pages to whatever list mBannerList holds at
   * that moment.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case LOADDING_BANNER:
          setBannerAdpter();
          break;
      }
    }
  };

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mGson = new Gson();
    Bundle args = getArguments();
    if (args != null) {
      categoryid = args.getString("categoryid");
      Log.e("wh", "资讯列表ID===" + categoryid);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(amaq.tinymed.R.layout.fragment_home_news, container, false);
    // Kept so that onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // The refresh listener and the adapter are set before the first request, so its response can
    // already notify the adapter and change load-more.
    setRefresh();

    // The adapter is given l itself, so the later addAll and clear calls only need a
    // notifyDataSetChanged to show up.
    multiAdapter = new ListMultiAdapter(getActivity(), l);
    mRecyclerView.setAdapter(multiAdapter);

    Information_list(categoryid);
    // The banner is first bound to the current, still empty, list; getBannerData rebinds it once
    // its response arrives.
    setBannerAdpter();
    getBannerData();
  }

  private void setRefresh() {
    refresh.setOverScrollRefreshShow(false);
    refresh.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {

        // The 800 ms delay runs on a new main-thread Handler; the getView check skips the reload
        // if the view was destroyed during the wait.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (getView() == null) return;
            refresh.finishRefreshing();
            // Clearing the old rows and going back to page 1 before the request means the response
            // rebuilds the list from the start instead of appending to stale rows.
            l.clear();
            multiAdapter.notifyDataSetChanged();
            page = 1;
            Information_list(categoryid);
          }
        }, 800);
      }

      @Override public void onLoadMore(final TwinklingRefreshLayout refreshLayout1) {
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (getView() == null) return;
            refresh.finishLoadmore();

            // Raised before the request; if the request fails, onError lowers it again, so the
            // next load-more asks for the same page.
            page++;
            Information_list(categoryid);
          }
        }, 800);
      }
    });
  }

  public void Information_list(String categary) {
    // When the network check fails, nothing is requested and nothing is shown, and page keeps any
    // increment already made.
    if (Network.HttpTest(getActivity())) {
      Article request = new Article();
      request.setType("13");
      // 请求页码
      request.setPage(page + "");
      // 请求分页大小
      request.setPagesize("10");
      request.setCategary(categary);
      OkHttpUtils.postString()
          .content(new Gson().toJson(request))
          .mediaType(MediaType.parse("application/json; charset=utf-8"))
          .url(MyConstants.Article)
          .build()
          .execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
              // Example: a failed request for page 3 sets page back to 2, so the next load-more
              // asks for page 3 again; page 1 is never lowered.
              if (page > 1) page--;
              ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override public void onResponse(String response, int id) {
              if (getView() == null) return;
              HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
              // Only a Result of "true" is parsed further; any other value shows the Message field
              // as a toast.
              if (list_map.get("Result").equals("true")) {
                HashMap<String, String> message_list =
                    AnalyticalJSON.getHashMap(list_map.get("Message"));
                // Integer.parseInt throws if total is missing or not a number.
                total_num = Integer.parseInt(message_list.get("total"));

                ArrayList<HashMap<String, String>> list =
                    AnalyticalJSON.getList_zj(message_list.get("list"));

                if (list.size() > 0) {
                  l.addAll(list);
                  multiAdapter.notifyDataSetChanged();

                  // The listener is replaced on every non-empty page and reads l at click time, so
                  // a position always maps to the row currently shown.
                  mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      Intent intent = new Intent(_mActivity, ArticleInfoActivity.class);
                      intent.putExtra("artid", l.get(position).get("keyid"));
                      startActivity(intent);
                    }
                  });
                }

                // Example with total 25 and a page size of 10: after pages 1 and 2, l holds 20 <
                // 25 and load-more stays on; page 3 brings l to 25, so load-more is turned off and
                // moreOk is shown.
                if (l.size() > 0) {
                  mRecyclerView.setVisibility(View.VISIBLE);
                  noMessge.setVisibility(View.GONE);
                  // 已加载条数少于总数时允许继续加载
                  if (total_num > l.size()) {
                    refresh.setEnableLoadmore(true);
                    moreOk.setVisibility(View.GONE);
                  } else {
                    refresh.setEnableLoadmore(false);
                    moreOk.setVisibility(View.VISIBLE);
                  }
                } else {
                  // An empty result on the first page hides the list and shows noMessge instead.
                  refresh.setEnableLoadmore(false);
                  mRecyclerView.setVisibility(View.GONE);
                  noMessge.setVisibility(View.VISIBLE);
                }
              } else {

                ToastUtils.showShort(list_map.get("Message"));
              }
            }
          });
    }
  }

  /**
   * 获取Banner数据
   */
  private void getBannerData() {
    // The banner keeps the old list reference until the handler calls setBannerAdpter with the
    // list assigned below.
    mBannerList = new ArrayList<>();
    HomeBaseRequset request = new HomeBaseRequset();
    //如果是首页Banner为0
    request.setType("0");

    request.setOptype("2");

    HomeServer.getInstance().HomeBannertRequest(request, new StringCallback() {

      @Override public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort(e.getLocalizedMessage());
      }

      @Override public void onResponse(String response, int id) {
        if (getView() == null) return;
        Logger.json(response);
        // Only a non-empty banner list triggers a rebind; an empty one leaves the banner with the
        // pages it already has.
        if (response != null) {
          HomeBanner homeBanner = mGson.fromJson(response, HomeBanner.class);
          mBannerList = homeBanner.getMessage();
          if (mBannerList.size() > 0) {
            //通知handler更新UI
            Message message = handler.obtainMessage();
            message.what = LOADDING_BANNER;
            handler.sendMessage(message);
          }
        }
      }
    });
  }

  private void setBannerAdpter() {
    // Each call replaces the banner's pages, its indicator and its click listener, which is why
    // calling it again is enough to show a new list.
    convenientBanner.setPages(new CBViewHolderCreator() {
      @Override
      public Object createHolder() {
        return new LocalImageHolderView();
      }
    }, mBannerList)
        //设置两个点图片作为翻页指示器，不设置则没有指示器
        .setPageIndicator(
            new int[] { R.drawable.shape_home_bannernormal, R.drawable.shape_home_bannerred })
        .setOnItemClickListener(new OnItemClickListener() {
          // optype chooses the target screen, with linkid passed as that screen's key: 3 opens an
          // activity, 2 an article, 1 a doctor and 0 an organization; any other value does
          // nothing.
          @Override public void onItemClick(int position) {
            //根据类型跳转对应页面
            if (mBannerList.get(position).getOptype() == 3) {
              Intent intent = new Intent(_mActivity, ActiveActivity.class);
              //活动主键ID
              intent.putExtra("keyid", mBannerList.get(position).getLinkid());
              //0无限              1,2,3...
              intent.putExtra("activelimitnum", "0");
              startActivity(intent);
            } else if (mBannerList.get(position).getOptype() == 2) {

              Intent intent = new Intent(_mActivity, ArticleInfoActivity.class);
              intent.putExtra("artid", mBannerList.get(position).getLinkid());
              startActivity(intent);
            } else if (mBannerList.get(position).getOptype() == 1) {
              Intent intent = new Intent(_mActivity, DoctorActivity.class);
              intent.putExtra("Docid", mBannerList.get(position).getLinkid());
              startActivity(intent);
            } else if (mBannerList.get(position).getOptype() == 0) {
              Intent intent = new Intent(_mActivity, OrganizationInfoActivity.class);
              intent.putExtra("id", mBannerList.get(position).getLinkid());
              intent.putExtra("departmentid", "0");
              startActivity(intent);
            }
          }
        });
  }

  /**
   * The banner creates a holder through the creator passed to setPages; each holder owns one
   * full-size stretched ImageView and fills it in UpdateUI.
   */
  public class LocalImageHolderView implements Holder<HomeBanner.MessageBean> {
    private ImageView imageView;

    @Override public View createView(Context context) {
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      return imageView;
    }

    /**
     * position is not used; the image comes from data's url, with a placeholder shown until Glide
     * has loaded it.
     */
    @Override public void UpdateUI(Context context, int position, HomeBanner.MessageBean data) {
      Glide.with(_mActivity)
          .load(data.getUrl())
          .placeholder(R.mipmap.zixunbanner)
          .crossFade()
          .into(imageView);
    }
  }

  /**
   * onCreate reads categoryid back from these arguments.
   */
  public static HomeNewsFragment newInstance(int typeId, String id) {
    Bundle bundle = new Bundle();
    bundle.putInt("ARG_FROM", typeId);
    bundle.putString("categoryid", id);

    HomeNewsFragment vediofragment = new HomeNewsFragment();
    vediofragment.setArguments(bundle);
    return vediofragment;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // After unbind, the bound fields are null; the getView checks in the delayed runnables and in
    // the network callbacks keep those paths from using them.
    unbinder.unbind();
  }

  @Override public void onResume() {
    super.onResume();
    //开始自动翻页
    convenientBanner.startTurning(3000);
  }

  @Override public void onPause() {
    super.onPause();
    //停止翻页
    convenientBanner.stopTurning();
  }
}
