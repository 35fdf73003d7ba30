/*
 * Shows a ranking of departments by step count for one service line, loaded over the network, and
 * lets the user like or unlike a department or open its detail screen. Outside code calls
 * getHttpData with a service line code and page; the response sets the host activity's header
 * image through setBackCover and fills the list through disposeData. dataBeanList is the same list
 * object given to the adapter, so every edit here is followed by a notify call. initViews, run
 * from onCreateView, sets dao and myAdapter, so it must run before getHttpData or any tap.
 */
package com.norronex.activity.stepcount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.OrgaStepResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.OrgaLikeOrNot;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StepCountOrgaFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private List<OrgaStepResult.RankingListBean> dataBeanList = new ArrayList<>();
    protected SharedPreferenceDao dao;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private RecyclerView mRecyclerView;
    private StepCountOrgaAdapter myAdapter;
    private String cover;
    private String serviceCode;
    /**
     * Position of the row last opened in the detail screen; onActivityResult writes the returned
     * record back at this index. It stays -1 until a row is tapped.
     */
    private int clickIndex = -1;

    /**
     * Keeps param1 in the fragment arguments so it survives recreation; onCreate copies it into
     * mParam1.
     */
    public static StepCountOrgaFragment newInstance(String param1) {
        StepCountOrgaFragment fragment = new StepCountOrgaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_step_count_orga, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        dao = SharedPreferenceDao.getInstance(getContext());
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Rows are separated by a 2-unit divider inset 16dp on the left and 0 on the right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2).margin(DensityUtil.dip2px(16), 0).build());
        myAdapter = new StepCountOrgaAdapter(dataBeanList);
        mRecyclerView.setAdapter(myAdapter);
        //监听点赞
        myAdapter.addChildClickViewIds(R.id.orga_like_layout);
        myAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            likeOrNot(position);
        });

        myAdapter.setOnItemClickListener((adapter, view12, position) -> {
            HashMap<String,String> map = new HashMap<>();
            map.put("second_module","部门排行");
            MobclickAgent.onEvent(getContext(),"sport_click",map);
            OrgaStepResult.RankingListBean dataBean = dataBeanList.get(position);
            Intent intent = new Intent(getContext(), StepCountOrgaDetailActivity.class);
            intent.putExtra("data", dataBean);
            // Request code 1002 is the one onActivityResult checks for.
            startActivityForResult(intent, 1002);
            clickIndex = position;
        });
        // Load-more fires once the list is scrolled to within 3 items of its end.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted here; the "data" extra replaces the row at clickIndex and
        // only that row is redrawn.
        if (requestCode == 1002) {
            OrgaStepResult.RankingListBean dataBean = data.getParcelableExtra("data");
            dataBeanList.set(clickIndex, dataBean);
            myAdapter.notifyItemChanged(clickIndex);
        }
    }

    /**
     * 点赞与否
     */
    private void likeOrNot(int position) {
        OrgaStepResult.RankingListBean dataBean = dataBeanList.get(position);
        HttpCall.getGalaxyApiService().likeOrgaOrNo(dataBean.getMyLike() == 1 ? "unlike" : "like",
                new OrgaLikeOrNot(dao.getStaffMe().getId(), dataBean.getDeptCode(), dataBean.getServiceLineCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(EasyResult data) {
                        // The flag is flipped first, so the next line reads the new value: myLike
                        // 0 becomes 1, and the count goes up by one; myLike 1 becomes 0, and the
                        // count goes down by one. This holds because dataBean is the same object
                        // as the list element.
                        dataBeanList.get(position).setMyLike(dataBean.getMyLike() == 1 ? 0 : 1);
                        dataBeanList.get(position).setLikes(dataBean.getMyLike() == 1 ? dataBean.getLikes() + 1 : dataBean.getLikes() - 1);
                        myAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * The page number is not sent with the request; it only tells disposeData whether to replace
     * the rows or append to them. serviceCode records the last service line asked for.
     */
    public void getHttpData(String serviceLineCode, int page) {
        serviceCode = serviceLineCode;
        HttpCall.getGalaxyApiService().getDeptSportList(serviceLineCode, dao.getStaffMe().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<OrgaStepResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(OrgaStepResult data) {
                        // The answer can come after the user has left the screen.
                        if (getActivity() == null) return;
                        // Kept in a field because setBackCover reads the URL from here, not from a
                        // parameter.
                        cover = data.getDeptCover();
                        setBackCover();
                        disposeData(data.getRankingList(), page);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Looks up head_layout in the host activity, not in this fragment's view, and sets the cover
     * bitmap as its background once Glide has loaded it.
     */
    public void setBackCover() {
        ConstraintLayout conLayout = getActivity().findViewById(R.id.head_layout);
        Glide.with(getContext()).asBitmap().load(cover).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable ad = new BitmapDrawable(resource);
                conLayout.setBackgroundDrawable(ad);
            }
        });
    }

    /**
     * Page 1 clears the list first; other pages append. A non-empty batch marks load-more complete
     * and an empty or null one marks it ended, so page 2 with no rows keeps the current rows and
     * stops further loading.
     */
    private void disposeData(List<OrgaStepResult.RankingListBean> dataBeans, int page) {
        if (page == 1) {
            dataBeanList.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (dataBeans != null && dataBeans.size() > 0) {
            dataBeanList.addAll(dataBeans);
            myAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        }

        // The first row's department name fills the top_sport_orga format string in the activity's
        // top_orga text; an empty list shows the empty-state layout instead.
        if (dataBeanList.size() > 0) {
            TextView textView = getActivity().findViewById(R.id.top_orga);
            textView.setText(String.format(getContext().getString(R.string.top_sport_orga), dataBeanList.get(0).getDeptName()));
            myAdapter.removeEmptyView();
        } else {
            myAdapter.setEmptyView(R.layout.recycler_sport_empty_layout);
        }
        // A full refresh is needed because rows may have been cleared as well as added.
        myAdapter.notifyDataSetChanged();
    }

}
