/*
 * Shows one ranked staff member from the RankingListBean passed in the "data" extra, which must be
 * present because its name sets the title straight away. The screen first draws from that bean,
 * then getPersonInfo fetches cover, ranking and counts and writes them back into it. likeOrNot
 * changes the same bean before its request goes out. onBack hands the bean back as the result, so
 * every change made here reaches the caller.
 */
package com.norronex.activity.stepcount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.PrivateStepResult;
import com.norronex.http.response.RankingListBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.PersonLikeOrNot;
import com.norronex.retrofit.result.EasyResult;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One staff member's steps today: cover, avatar, name, steps, ranking and likes, with the like
 * toggle. The staff bean arrives as the "data" extra and goes back, with its like state, on exit.
 */
public class StepCountPrivateDetailActivity extends BaseActivity {
    /**
     * The one copy of the person's state, shared by the view updates, both requests and the
     * returned result.
     */
    private RankingListBean dataBean;
    private ImageView coverImg;
    private TextView rankTv;
    private TextView likesTv;
    private ImageView likeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_count_private_detail);
        dataBean = getIntent().getParcelableExtra("data");
        setTitle(dataBean.getFullname());
        coverImg = findViewById(R.id.cover_img);
        rankTv = findViewById(R.id.person_rank);
        likesTv = findViewById(R.id.like_count);
        likeImg = findViewById(R.id.like_img);
        ((TextView) findViewById(R.id.person_name)).setText(dataBean.getFullname());
        ((TextView) findViewById(R.id.step_number)).setText(String.valueOf(dataBean.getStepNumber()));
        // The default head image shows while the avatar loads, and also if the URL yields nothing.
        Glide.with(this).load(dataBean.getAvatarUrl()).placeholder(R.drawable.head_default)
                .into((CircleImageView) findViewById(R.id.head_img));
        likeImg.setOnClickListener(view -> likeOrNot());
        // Draws the count and heart from the passed-in bean before the server answers.
        updateLike();
        getPersonInfo();
    }

    private void getPersonInfo() {
        // Asks for the person by the stored "current_orga" value and the bean's staff id. The work
        // runs on the io scheduler and the result is handled on the main thread, which is where
        // the views are touched.
        HttpCall.getGalaxyApiService().getPersonInfo(dao.getSafe("current_orga"), dataBean.getStaffId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<PrivateStepResult>(mContext, false) {
                    @Override
                    public void onSuccess(PrivateStepResult result) {
                        // A null result leaves the screen as it was drawn from the bean.
                        if (result == null) return;
                        Glide.with(StepCountPrivateDetailActivity.this).load(result.getStaffCover()).into(coverImg);
                        PrivateStepResult.StaffInfoBean info = result.getStaffInfo();
                        // The cover is already loading at this point, but without staff info the
                        // rank and counts keep their earlier values.
                        if (info == null) return;
                        // Ranking 0 means not ranked.
                        rankTv.setText(info.getRanking() == 0 ? getString(R.string.learning_step_no_rank)
                                : getString(R.string.learning_step_rank, info.getRanking()));
                        // Copying the server values into the bean makes onBack return them, not
                        // the stale ones passed in.
                        dataBean.setStepNumber(info.getStepNumber());
                        dataBean.setLikes(info.getLikes());
                        dataBean.setMyLike(info.getMyLike());
                        ((TextView) findViewById(R.id.step_number)).setText(String.valueOf(info.getStepNumber()));
                        updateLike();
                    }
                });
    }

    /**
     * Flips the like at once, as the ranking lists do, and tells the server.
     */
    private void likeOrNot() {
        // The action word is chosen from the state before it flips. For example, myLike 1 sends
        // "unlike".
        String like = dataBean.getMyLike() == 1 ? "unlike" : "like";
        dataBean.setMyLike(dataBean.getMyLike() == 1 ? 0 : 1);
        // Reads the already-flipped myLike. For example, myLike 1 with 5 likes becomes myLike 0
        // with 4 likes, and myLike 0 with 5 likes becomes 1 with 6.
        dataBean.setLikes(dataBean.getMyLike() == 1 ? dataBean.getLikes() + 1 : dataBean.getLikes() - 1);
        updateLike();
        // The request names the liked staff member, the signed-in staff member and the current
        // organization value.
        HttpCall.getGalaxyApiService().likeOrNo(like,
                new PersonLikeOrNot(dataBean.getStaffId(), dao.getStaffMe().getId(), dao.getSafe("current_orga")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<EasyResult>(mContext, false) {
                    @Override
                    public void onSuccess(EasyResult result) {

                    }
                });
    }

    /**
     * Only myLike equal to 1 shows the red heart. Every other value shows the grey one.
     */
    private void updateLike() {
        likesTv.setText(String.valueOf(dataBean.getLikes()));
        likeImg.setBackgroundResource(dataBean.getMyLike() == 1 ? R.drawable.like_red : R.drawable.like_grey);
    }

    @Override
    public void onBack(View v) {
        // The callers read the bean back under "data" to refresh the row.
        Intent intent = new Intent();
        // The bean carries the latest step count, likes and like state, including a like changed
        // on this screen.
        intent.putExtra("data", dataBean);
        setResult(Activity.RESULT_OK, intent);
        // finish runs after setResult so the caller receives RESULT_OK along with the data.
        finish();
    }
}
