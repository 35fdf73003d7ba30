/*
 * Shows a paged list of colleagues who have not joined the sport ranking for the department and
 * service line carried in the intent's "data" extra, and lets the user invite them one at a time
 * or all at once. onCreate binds the views, builds the adapter over the shared dataBeanList and
 * then requests page 1. Each non-empty page is appended to that list and advances the page field,
 * which the load-more listener reads for its next request. Single invites look up the colleague's
 * IM id and send a private text message, while the bulk invite calls a server endpoint. Both paths
 * set the haveInvited flag that convert uses to disable a row's invite button.
 */
package com.norronex.activity.stepcount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.NotJoinSportResult;
import com.norronex.http.response.OrgaStepResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.InviteJoinAllParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.IMTokenResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.person_not_joined)
    TextView notJoined;

    @BindView(R.id.all_invite_btn)
    Button allInviteBtn;
    /**
     * Backing list handed to MyAdapter at construction, so edits here appear only after a notify
     * call, and its indices match the adapter positions used by the click handler.
     */
    private List<NotJoinSportResult> dataBeanList = new ArrayList<>();
    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private OrgaStepResult.RankingListBean rankingListBean;
    /**
     * Next page to request. It starts at 1 and only disposeData raises it, after a non-empty page:
     * once pages 1 and 2 each return rows it is 3, and the next load-more asks for page 3.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_sport_list);
        ButterKnife.bind(this);
        // Read before initViews and getDeptNotJoin because the list query and the bulk invite both
        // use its dept code and service line code.
        rankingListBean = (OrgaStepResult.RankingListBean) getIntent().getParcelableExtra("data");
        initViews();

        // Runs after initViews because disposeData works through myAdapter, which initViews
        // creates.
        getDeptNotJoin(page);
    }

    public class MyAdapter extends BaseQuickAdapter<NotJoinSportResult, BaseViewHolder>
            implements LoadMoreModule {

        public MyAdapter(List<NotJoinSportResult> data) {
            super(R.layout.step_invite_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NotJoinSportResult item) {
            helper.setText(R.id.person_name, item.getFullname());
            CircleImageView head = helper.getView(R.id.head_img);
            Glide.with(getContext())
                    .load(item.getAvatarUrl())
                    .placeholder(R.drawable.head_default)
                    .into(head);
            TextView inviteBtn = helper.getView(R.id.invite_btn);
            // A row's button tracks the haveInvited flag, so marking an item and notifying the
            // adapter rebinds the row with the button disabled.
            if (item.isHaveInvited()) {
                inviteBtn.setEnabled(false);
            } else {
                inviteBtn.setEnabled(true);
            }
        }
    }

    /**
     * Resolves staffId to an IM user id, then marks row index as invited and refreshes only that
     * row. It sends a fixed private text to the returned cloud id, and because all send callbacks
     * are null, the outcome of the send is never observed.
     */
    public void inviteJoin(int staffId, int index) {
        HttpCall.getGalaxyApiService().getIMUserID(staffId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<IMTokenResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<IMTokenResult> baseResultBean) {
//发送邀请
                        allInviteBtn.setEnabled(false);
                        // index is the adapter position captured when the button was clicked, and
                        // the item is updated in place at that position.
                        NotJoinSportResult notJoinSportResult = dataBeanList.get(index);
                        notJoinSportResult.setHaveInvited(true);
                        dataBeanList.set(index, notJoinSportResult);
                        myAdapter.notifyItemChanged(index);
                        TextMessage content = TextMessage.obtain("身体是革命的本钱，加入运动排行榜和我们一起运动吧~：norronex://app.example/user/sport/list");
                        RongIM.getInstance().sendMessage(Message.obtain(baseResultBean.getData().getCloud_id(), Conversation.ConversationType.PRIVATE, content), null, null, null);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only logs the error, so the row stays uninvited and its button stays
                        // enabled for another try.
                        LogUtil.e("获取融云TOKEN 失败！", e.getMessage());
                    }
                });
    }

    /**
     * Sends the current staff id with the dept and service line codes. On success it marks only
     * the rows loaded into dataBeanList so far as invited.
     */
    public void inviteJoinAll() {
        InviteJoinAllParam param = new InviteJoinAllParam(dao.getStaffMe().getId(),
                rankingListBean.getServiceLineCode(),
                rankingListBean.getDeptCode());
        HttpCall.getGalaxyApiService().inviteJoinAll(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(mContext, false) {
                    @Override
                    public void onSuccess(EasyResult doorResult) {
                        allInviteBtn.setEnabled(false);
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            NotJoinSportResult notJoinSportResult = dataBeanList.get(i);
                            notJoinSportResult.setHaveInvited(true);
                            dataBeanList.set(i, notJoinSportResult);
                        }
                        // A full refresh because every loaded row changed.
                        myAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    public void getDeptNotJoin(int nowPage) {
        // Requests page nowPage with a page size of 20.
        HttpCall.getGalaxyApiService().getDeptNotJoin(rankingListBean.getDeptCode(), rankingListBean.getServiceLineCode(), nowPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<NotJoinSportResult>>(mContext, false) {
                    @Override
                    public void onSuccess(List<NotJoinSportResult> doorResult) {
                        // Passes the page field rather than nowPage. Both hold the same value when
                        // called from onCreate or the load-more listener.
                        disposeData(doorResult, page);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, if page 1 returns 20
     * rows, the list is cleared, 20 rows are added and page becomes 2. A null or empty result ends
     * load-more instead.
     */
    private void disposeData(List<NotJoinSportResult> doorResult, int page) {
        if (page == 1) {
            dataBeanList.clear();
        }
        // Re-enabled on every response, so a later page 1 reload can page again after an earlier
        // loadMoreEnd.
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (doorResult != null && doorResult.size() > 0) {
            dataBeanList.addAll(doorResult);
            myAdapter.getLoadMoreModule().loadMoreComplete();
            this.page++;
        } else {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        }

        // The empty view depends on the total number of loaded rows, not on the size of this page,
        // so an empty later page keeps the existing rows visible.
        if (dataBeanList.size() > 0) {
            myAdapter.removeEmptyView();
        } else {
            myAdapter.setEmptyView(R.layout.recycler_sport_empty_layout);
        }

        myAdapter.notifyDataSetChanged();
    }

    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("邀请同事");
        myAdapter = new MyAdapter(dataBeanList);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        // The not-joined count comes from the "unjoin" extra, defaulting to 0, and is formatted
        // into the string resource.
        notJoined.setText(String.format(getString(R.string.orga_sport_no_join), getIntent().getIntExtra("unjoin", 0)));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .size(1)
                .build());
        mRecyclerView.setAdapter(myAdapter);
        // Load-more starts while 3 items remain before the end of the list, requesting the page
        // held in the field.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDeptNotJoin(page);
            }
        });
        // Registers the invite button so its clicks reach the child-click listener, whose position
        // indexes dataBeanList directly.
        myAdapter.addChildClickViewIds(R.id.invite_btn);
        myAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            inviteJoin(dataBeanList.get(position).getStaffId(), position);
        });
        allInviteBtn.setOnClickListener(v -> inviteJoinAll());
    }
}
