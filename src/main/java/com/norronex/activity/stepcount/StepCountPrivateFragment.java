/*
 * Shows the personal step ranking. One request fills a list that backs the RecyclerView adapter
 * and, when present, a header bean for the signed-in staff member, whose views live in the host
 * activity. Like and unlike actions flip a row's myLike flag and adjust its likes count. When the
 * flipped row is the user's own, the header bean is flipped too, so both show the same values.
 * Flips come from like taps on rows, from the public updateHeadLikeSelf, from a local broadcast,
 * and from detail screens that return an edited bean to onActivityResult. clickIndex carries the
 * tapped row from opening a detail screen to handling its result.
 */
package com.norronex.activity.stepcount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.PrivateStepResult;
import com.norronex.http.response.RankingListBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.PersonLikeOrNot;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StepCountPrivateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StepCountPrivateFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its argument and onCreate reads it back into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Local broadcast action handled by MyBroadCardReceiver; the sender puts the affected staff id
     * in the int extra "staffId".
     */
    public static final String INTENT_FILTER_REFRESH_LIKE = "INTENT_FILTER_REFRESH_LIKE";

    /**
     * Registered in onCreateView and unregistered in onDestroy through LocalBroadcastManager.
     */
    MyBroadCardReceiver myBroadCardReceiver;

    private String mParam1;
    /**
     * Filled and cleared by StepCountPrivateFragment_ViewBinding, which looks the view up by this
     * id.
     */
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;


    private SharedPreferenceDao dao;
    private RecyclerView mRecyclerView;
    private StepCountPrivateAdapter myAdapter;
    /**
     * Backing list handed to the adapter; it is edited in place and every change is followed by a
     * notify call so the adapter redraws from the same list.
     */
    private List<RankingListBean> dataBeanList = new ArrayList<>();
    /**
     * Header data for the signed-in staff member; null until getHttpData receives staff info,
     * which is why likeSelf and clickMeDetail check it first.
     */
    private PrivateStepResult.StaffInfoBean staffInfoBean;
    /**
     * Image address taken from the ranking response and loaded by setBackCover; null until that
     * response arrives with a non-empty list.
     */
    private String cover;  //背景图
    /**
     * Row index tied to the open detail screen: set on a row tap, or by clickMeDetail to the
     * user's own row, and -1 when the user's own entry is not in the list.
     */
    private int clickIndex = -1;

    public StepCountPrivateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment StepCountPrivateFragment.
     */
    public static StepCountPrivateFragment newInstance(String param1) {
        // Arguments go in a Bundle so they survive the system recreating the fragment through the
        // empty constructor.
        StepCountPrivateFragment fragment = new StepCountPrivateFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_step_count_private, container, false);
        // dao must be set before initViews, because getHttpData, called from there, reads the
        // organisation and staff id from it.
        dao = SharedPreferenceDao.getInstance(getContext());
        initViews(view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER_REFRESH_LIKE);

        myBroadCardReceiver = new MyBroadCardReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(myBroadCardReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myBroadCardReceiver);
    }

    /**
     * Sets up the list with 2 px dividers inset 16 dp on the left, like taps on the like area, row
     * taps that open the detail screen, and the first data request.
     */
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);

        //配置Recycler的分隔线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2)
                .margin(DensityUtil.dip2px(16), 0).build()
        );
        myAdapter = new StepCountPrivateAdapter(dataBeanList);

        //为Recycler配置适配器
        mRecyclerView.setAdapter(myAdapter);

        //添加item子view点击
        myAdapter.addChildClickViewIds(R.id.person_like_layout);
        myAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Only taps on person_like_layout reach here; likeOrNot changes the row only after the
            // server accepts.
            likeOrNot(position);
        });

        //单个整个view点击
        myAdapter.setOnItemClickListener((adapter, view12, position) -> {
            //埋点
            HashMap<String, String> map = new HashMap<>();
            // Analytics event tagged with the personal ranking module, sent before the detail
            // screen opens.
            map.put("second_module", "个人排行");
            MobclickAgent.onEvent(getContext(), "sport_click", map);
            RankingListBean dataBean = dataBeanList.get(position);
            Intent intent = new Intent(getContext(), StepCountPrivateDetailActivity.class);
            intent.putExtra("data", dataBean);
            // Request code 1001 tells onActivityResult to write the returned bean back into the
            // tapped row.
            startActivityForResult(intent, 1001);
            // The result arrives later, so setting the index after the launch still happens before
            // it is read.
            clickIndex = position;
        });
        //预设多少个就开始加载下一页
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);

        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());

        getHttpData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes from a row tap. The returned bean replaces that row, and when the row is the
        // user's own, its like state is also copied onto the header bean.
        if (requestCode == 1001) {
            RankingListBean dataBean = data.getParcelableExtra("data");
            if (staffInfoBean != null && dataBean.getStaffId() == staffInfoBean.getStaffId()) {
                staffInfoBean.setMyLike(dataBean.getMyLike());
                staffInfoBean.setLikes(dataBean.getLikes());
                updateLikeSelf(staffInfoBean);
            }
            // clickIndex still holds the row tapped before the detail screen opened.
            dataBeanList.set(clickIndex, dataBean);
            myAdapter.notifyItemChanged(clickIndex);
        }
        // 10086 comes from clickMeDetail, which launches only when staffInfoBean is set, so the
        // header is updated without a null check.
        if (requestCode == 10086) {
            RankingListBean dataBean = data.getParcelableExtra("data");
            staffInfoBean.setMyLike(dataBean.getMyLike());
            staffInfoBean.setLikes(dataBean.getLikes());
            updateLikeSelf(staffInfoBean);
            // -1 means the user's own entry was not found in the list, so only the header changes.
            if (clickIndex == -1) {

            } else {
                dataBeanList.set(clickIndex, dataBean);
                myAdapter.notifyItemChanged(clickIndex);
            }
        }
    }

    /**
     * Writes the header views, found in the host activity rather than in this fragment's layout; a
     * ranking of 0 shows the not-ranked label, and myLike 1 selects the red heart while any other
     * value selects the grey one.
     */
    private void updateLikeSelf(PrivateStepResult.StaffInfoBean staffInfoBean) {
        TextView timePassed = getActivity().findViewById(R.id.person_rank);
        timePassed.setText(staffInfoBean.getRanking() == 0 ? "未上榜" : (staffInfoBean.getRanking() + ""));

        TextView personName = (TextView) getActivity().findViewById(R.id.person_name);
        personName.setText(staffInfoBean.getFullname());

        TextView personLikeNum = (TextView) getActivity().findViewById(R.id.likeNum);
        personLikeNum.setText(staffInfoBean.getLikes() + "");

        TextView personToTalCount = (TextView) getActivity().findViewById(R.id.person_total_count);
        personToTalCount.setText(staffInfoBean.getStepNumber() + "");

        Glide.with(getContext()).load(staffInfoBean.getAvatarUrl()).placeholder(R.drawable.head_default).into((ImageView) getActivity().findViewById(R.id.head_img));

        ImageView likeImg = (ImageView) getActivity().findViewById(R.id.like_img);
        if (staffInfoBean.getMyLike() == 1) {
            likeImg.setBackgroundResource(R.drawable.like_red);
        } else {
            likeImg.setBackgroundResource(R.drawable.like_grey);
        }
    }

    /**
     * Toggles the user's own like from the header: the request is sent from the row's current
     * state, then the row and the header bean are flipped locally without waiting for the answer.
     */
    public void updateHeadLikeSelf() {
        int index = -1;
        for (int i = 0; i < dataBeanList.size(); i++) {
            // There is no break, so the last row matching the signed-in staff id wins.
            if (dataBeanList.get(i).getStaffId() == dao.getStaffMe().getId()) {
                                   index = i;//得到我点了之后的本地列表的相应的item的index
            }
        }
        if (index != -1) {
            // Must run before the flip below, since it picks like or unlike from the current
            // myLike.
            mainPageLikeOrNot(index);
            RankingListBean item = dataBeanList.get(index);
            dataBeanList.get(index).setMyLike(item.getMyLike() == 1 ? 0 : 1);
            // item is the object just flipped, so this reads the new state: myLike 0 with likes 5
            // becomes myLike 1 with likes 6, and myLike 1 with likes 6 goes back to 0 and 5.
            dataBeanList.get(index).setLikes(item.getMyLike() == 1 ? item.getLikes()+ 1 : item.getLikes()- 1);
            myAdapter.notifyItemChanged(index);
        }
        // Runs even when the user's row is absent, so the header still flips; likeSelf returns
        // early if header data has not arrived.
        likeSelf();

    }

    /**
     * Opens the detail screen for the user's own entry, built from the header bean, and records
     * which row, if any, has the same staff id so the result can update it.
     */
    public void clickMeDetail() {
        // There is nothing to open until getHttpData has delivered staff info.
        if (staffInfoBean==null) return;
        RankingListBean dataBean = new RankingListBean(staffInfoBean.getStaffId(),
                staffInfoBean.getFullname(), staffInfoBean.getAvatarUrl(),
                staffInfoBean.getStepNumber(), staffInfoBean.getLikes(),
                staffInfoBean.getMyLike());
        Intent intent = new Intent(getContext(), StepCountPrivateDetailActivity.class);
        intent.putExtra("data", dataBean);
        startActivityForResult(intent, 10086);
        // Reset before searching; it stays -1 when no row matches, and the last matching row wins.
        clickIndex = -1;
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (staffInfoBean.getStaffId() == dataBeanList.get(i).getStaffId()) {
                clickIndex = i;
            }
        }


    }

    /**
     * Sends like or unlike for the row, chosen from its current myLike; the success result is
     * ignored because the caller flips the local state itself.
     */
    private void mainPageLikeOrNot(int position) {
        RankingListBean item = dataBeanList.get(position);
        HttpCall.getGalaxyApiService().likeOrNo(item.getMyLike() == 1 ? "unlike" : "like",
                new PersonLikeOrNot(item.getStaffId(), dao.getStaffMe().getId(), dao.getSafe("current_orga")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(getActivity(), false) {

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(EasyResult accountResult) {

                    }
                });
    }

    /**
     * Flips the header bean's like state and count by the same new-state rule as the rows, then
     * repaints the header; it does nothing before header data exists.
     */
    private void likeSelf() {
        if (staffInfoBean==null) return;
        staffInfoBean.setMyLike(staffInfoBean.getMyLike() == 1 ? 0 : 1);
        staffInfoBean.setLikes(staffInfoBean.getMyLike() == 1 ? staffInfoBean.getLikes() + 1 : staffInfoBean.getLikes() - 1);
        updateLikeSelf(staffInfoBean);
    }

    /**
     * Like toggle for a row from the adapter: the request body carries the row's staff id, the
     * signed-in staff id and the stored current_orga value, and the row changes only in onSuccess.
     */
    private void likeOrNot(int position) {
        RankingListBean item = dataBeanList.get(position);
        HttpCall.getGalaxyApiService().likeOrNo(item.getMyLike() == 1 ? "unlike" : "like",
                new PersonLikeOrNot(item.getStaffId(), dao.getStaffMe().getId(), dao.getSafe("current_orga")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(EasyResult accountResult) {
                        // The answer can come after the user has left the screen.
                        if (getActivity() == null) return;
                        // item is the object at position, so after this flip the next line reads
                        // the new myLike to choose +1 or -1.
                        dataBeanList.get(position).setMyLike(item.getMyLike() == 1 ? 0 : 1);
                        dataBeanList.get(position).setLikes(item.getMyLike() == 1 ? item.getLikes() + 1 : item.getLikes() - 1);
                        myAdapter.notifyItemChanged(position);
                        // A like on one's own row also updates the header, so both show the same
                        // count.
                        if (dataBeanList.get(position).getStaffId() == dao.getStaffMe().getId()) {
                            likeSelf();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Loads the organisation's ranking for the signed-in staff member and fills the list, the
     * top-person views, the cover address and the header.
     */
    private void getHttpData() {
        HttpCall.getGalaxyApiService().getPrivateSportList(dao.getSafe("current_orga"), dao.getStaffMe().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<PrivateStepResult>(getActivity(), false) {
                               @Override
                               public void onSuccess(PrivateStepResult privateStepResult) {
                                   // The answer can come after the user has left the screen.
                                   if (getActivity() == null) return;
                                   // Appends to whatever the list already holds rather than
                                   // replacing it.
                                   dataBeanList.addAll(privateStepResult.getRankingList());
                                   myAdapter.notifyDataSetChanged();
                                   // The empty view depends on this response alone, not on rows
                                   // already in the list.
                                   if (privateStepResult.getRankingList().size() == 0) {
                                       myAdapter.setEmptyView(R.layout.recycler_sport_empty_layout);
                                   } else {
                                       myAdapter.removeEmptyView();
                                   }
                                   if (dataBeanList.size() > 0) {
                                       // The first entry of the ranking is shown as the top
                                       // person, its name inserted into the top_sport_orga format
                                       // string.
                                       TextView topPerson = getActivity().findViewById(R.id.top_person);
                                       topPerson.setText(String.format(getContext().getString(R.string.top_sport_orga), privateStepResult.getRankingList().get(0).getFullname()));

                                       Glide.with(getContext()).load(privateStepResult.getRankingList().get(0).getAvatarUrl())
                                               .placeholder(R.drawable.head_default)
                                               .into((ImageView) getActivity().findViewById(R.id.top_person_img));

                                       cover = privateStepResult.getStaffCover();
                                   }
                                   // Header data is optional in the response; without it
                                   // staffInfoBean stays null and clickMeDetail and likeSelf
                                   // return early.
                                   if (privateStepResult.getStaffInfo() != null) {
                                       staffInfoBean = privateStepResult.getStaffInfo();
                                       updateLikeSelf(staffInfoBean);
                                   }
                               }

                               @Override
                               public void onFailure(int code, String message) {
                                   super.onFailure(code, message);
                               }
                           }

                );
    }

    /**
     * Loads cover as a bitmap and, once decoded, sets it as the background of head_layout in the
     * host activity; cover is set only after getHttpData succeeds with rows.
     */
    public void setBackCover() {
        ConstraintLayout headLayout = (ConstraintLayout) getActivity().findViewById(R.id.head_layout);
        Glide.with(getContext()).asBitmap().load(cover).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                headLayout.setBackgroundDrawable(new BitmapDrawable(resource));
            }
        });
    }

    /**
     * Handles INTENT_FILTER_REFRESH_LIKE by flipping the like state of every row with the given
     * staff id, adjusting the count by the same new-state rule as the other toggles.
     */
    public class MyBroadCardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(INTENT_FILTER_REFRESH_LIKE)) {
                // A missing extra gives 0, which then matches only rows whose staff id is 0.
                int mStaffId = intent.getIntExtra("staffId", 0);
                for (int i = 0; i < dataBeanList.size(); i++) {
                    if (dataBeanList.get(i).getStaffId() == mStaffId) {
                        dataBeanList.get(i).setMyLike(dataBeanList.get(i).getMyLike() == 1 ? 0 : 1);
                        dataBeanList.get(i).setLikes(dataBeanList.get(i).getMyLike() == 1 ? dataBeanList.get(i).getLikes() + 1 : dataBeanList.get(i).getLikes() - 1);
                        myAdapter.notifyItemChanged(i);
                    }
                }

                // When the id is the user's own, the header bean flips too.
                if (mStaffId == dao.getStaffMe().getId()) {
                    likeSelf();
                }
            }
        }
    }
}
