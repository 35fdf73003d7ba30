/*
 * Builds the user's "mine" tab. Views are bound first, and on the first idle moment of the main
 * thread it loads the head skin pendant, label, jobs, version check, staff profile and feedback
 * menu flags. Cached profile and jobs from SharedPreferenceDao are shown right away, then
 * refreshed over the network and written back to the cache. Loading the profile chains into the
 * enterprise request, which in turn fetches the launch page and prefetches its image. An RxBus
 * event with code 3 and message forceUpdateMainUIMsg re-requests jobs. A newer server version
 * shows badges and an update dialog, whose forced download reports through UpdateProgressCallback.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.activity.common.web.FeedbackWebActivity;
import com.norronex.activity.common.web.UseInfo;
import com.norronex.activity.homePage.SkinRepository;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.activity.user.aboutus.AboutUsActivity;
import com.norronex.activity.user.switchorga.OrgaSwitchDialogActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.CircleImageView;
import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.SkinItem;
import com.norronex.http.response.DictItems;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.CheckVersionResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.LabelResult;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.result.banner.LaunchProperty;
import com.norronex.retrofit.result.mine.EarnResult;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.newregister.MyJobsResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.zenglb.downloadinstaller.DownloadInstaller;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class MineFragment extends BaseFragment {


  @BindView(R.id.labelTv)
  TextView labelTv;
  @BindView(R.id.headIv)
  CircleImageView headIv;
  @BindView(R.id.userLayout)
  ConstraintLayout userLayout;
  @BindView(R.id.nameTv)
  TextView nameTv;
  @BindView(R.id.publicTips)
  TextView publicTips;
  @BindView(R.id.jobTv)
  TextView jobTv;
  @BindView(R.id.switch_orga)
  BlockMenuItem switchOrga;
  @BindView(R.id.moneyMenu)
  BlockMenuItem moneyMenu;
  @BindView(R.id.accountDeviceMenu)
  BlockMenuItem accountDeviceMenu;
  @BindView(R.id.aboutUsMenu)
  BlockMenuItem aboutUsMenu;
  @BindView(R.id.feedbackMenu)
  BlockMenuItem feedbackMenu;
  @BindView(R.id.feedbackTxc)
  BlockMenuItem feedbackMenuTxc;
  @BindView(R.id.settingsMenu)
  BlockMenuItem settingsMenu;
  @BindView(R.id.logoutBtn)
  BlockMenuItem logoutBtn;
  @BindView(R.id.image_cover)
  ImageView headCover;

  /**
   * Shared preference access used by onResume, the profile callbacks and the enterprise callback;
   * it is created when the fragment object is constructed, before attachment.
   */
  SharedPreferenceDao dao = SharedPreferenceDao.getInstance(getContext());


  public static MineFragment newInstance() {
    return new MineFragment();
  }

  /**
   * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
   * fields belong to the current view only between those calls.
   */
  Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // Deferred to the first idle moment of the main thread's queue so the view is returned and
    // drawn before the startup requests begin; returning false removes the handler, so initMine
    // runs once per onCreateView.
    Looper.myQueue().addIdleHandler(() -> {
      initMine();
      return false;
    });
    // A long press opens the camera test screen only when the app instance reports test mode;
    // returning false leaves the long press unconsumed.
    headIv.setOnLongClickListener(v -> {
      if (AppInstance.getInstance().isTest()) {
        startActivity(new Intent(getContext(), CameraXActivity.class));
      }
      return false;
    });
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so name, avatar, public tips and jobs reflect whatever was cached most
    // recently without issuing a request.
    MeResult staffMe = dao.getStaffMe();
    List<JobsBean> myNewJobs = dao.getMyNewJobs();
    // A null or empty cached list shows the no-jobs placeholder instead of keeping older text.
    if (myNewJobs != null && myNewJobs.size() > 0) {
      setJobs(myNewJobs);
    } else {
      jobTv.setText("暂无岗位");
    }
    if (staffMe != null) {
      Glide.with(getActivity())
              .load(staffMe.getAvatar_url())
              .placeholder(R.drawable.head_default)
              .into(headIv);
      nameTv.setText(staffMe.getFullname());
      // Account type 1 shows the public tips text; every other value hides it.
      if (staffMe.getAccount_type() == 1) {
        publicTips.setVisibility(View.VISIBLE);
      } else {
        publicTips.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // The bus subscription is bound to the fragment lifecycle and delivers events on the main
    // thread.
    super.onAttach(activity);
    // 监听是否需要强制更新首页
    RxBus.getInstance().toObservable()
            .map(new Function<Object, EventMsg>() {
              @Override
              public EventMsg apply(Object o) throws Exception {
                return (EventMsg) o;
              }
            })
            .compose(this.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<EventMsg>() {
              @Override
              public void accept( EventMsg eventMsg) {
                // Only code 3 with this exact message reloads jobs; passing false makes getMyJobs
                // request the network even when jobs are cached.
                if (eventMsg != null && eventMsg.getCode() == 3 && "forceUpdateMainUIMsg".equals(eventMsg.getMsg())) {
                  getMyJobs(false);
                }
              }
            });
  }

  /**
   * Called once from the idle handler; it observes the head skin list with the activity as
   * lifecycle owner and then starts every startup request.
   */
  private void initMine() {
    // Each item whose name matches the pendant name is loaded into the cover view over the avatar,
    // so if several match, the last load wins; a detached fragment or a null list is skipped.
    SkinRepository.INSTANCE.getHead().observe(getActivity(), list -> {
      if (getActivity() == null
          || list == null) {
        return;
      }
      for (SkinItem it : list) {
        if (it.getName().equals("头像挂件")) {
          Glide.with(getActivity().getApplicationContext())
              .load(it.getIcon())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(headCover);
        }
      }
    });

    ((NewHomeActivity) getActivity()).updateMineBadgeVisible(false);
    getLabel();
    // During busy time true is passed, which skips the request when jobs are cached; otherwise
    // jobs are always fetched.
    getMyJobs(TimeUtil.isBusyTime());
    checkVersion();
    // May go to the network, and both of its paths end in getOrgaCode and then getLauncherPage.
    getMeStaff();
    getTXCDictTypeFlag();
    // Default wealth link built from the H5 host; initEarnLayout replaces this listener with the
    // link of a wealth-type earnings entry.
    moneyMenu.setOnClickListener(view1 -> {
      gotoWebWithoutBar(HttpApiConfig.getRMH5Host() + "home-app/employee-wealth");
    });
  }

  /**
   * Stores the current enterprise code and name, starts the launch-page fetch for that code, and
   * shows the name on the switch menu; on failure nothing changes.
   */
  private void getOrgaCode() {
    HttpCall.getGalaxyApiService().getEnterprise()
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(new RxSubscriber<HttpResponse<OrgaResult>>() {
              @Override
              protected void onSuccess(HttpResponse<OrgaResult> orgaResult) {
                dao.putSafe("current_orga", orgaResult.getResult().getEnterpriseCode());
                dao.putSafe("current_orga_name", orgaResult.getResult().getEnterpriseName());
                getLauncherPage(orgaResult.getResult().getEnterpriseCode());
                String enterpriseName = orgaResult.getResult().enterpriseName;
                // A checkStatus of 0 with a non-empty name appends the under-review suffix, so a
                // name X is shown as X（审核中）.
                if (orgaResult.getResult().checkStatus == 0 && !TextUtils.isEmpty(enterpriseName)) {
                  enterpriseName = enterpriseName.concat("（审核中）");
                }
                switchOrga.setExtendText(enterpriseName);
              }

              @Override
              protected void onFail(Throwable e) {

              }
            });
  }

  /**
   * A non-null launch property is saved through the application-context dao and then its image is
   * prefetched; null data skips both.
   */
  private void getLauncherPage(String enterpriseCode) {
    HttpCall.getGalaxyApiService().getLauncher(enterpriseCode)
        .compose(RxObservableUtils.applySchedulers2())
        .subscribe(new RxSubscriber<HttpResultNew<LaunchProperty>>() {
          @Override
          protected void onSuccess(HttpResultNew<LaunchProperty> launchPropertyHttpResultNew) {
            if (launchPropertyHttpResultNew.getData() != null) {
              //存储到本地
              SharedPreferenceDao.getInstance(AppInstance.getInstance()).putLauncher(launchPropertyHttpResultNew.getData());
              //下载图片
              downloadLaunchPage(launchPropertyHttpResultNew.getData());
            }
          }

          @Override
          protected void onFail(Throwable e) {

          }
        });
  }

  /**
   * Returns early without an image URL; otherwise the calling thread waits on FutureTarget.get
   * until Glide has the 720x1280 download in its cache, and only the file path is logged.
   */
  private void downloadLaunchPage(LaunchProperty data) {
    if (data == null || TextUtils.isEmpty(data.image)) {
      return;
    }
    FutureTarget<File> future = Glide.with(AppInstance.getInstance())
        .load(data.image)
        .downloadOnly(720, 1280);

    try {
      File cacheFile = future.get();
      LogUtil.d(TAG, cacheFile.getPath());
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
  }

  private void getTXCDictTypeFlag() {
    // Reads the app_txc_type dictionary; each item's value picks a feedback menu, and the text
    // true shows it while any other text hides it.
    HttpCall.getGalaxyApiService().getDictTypeFlag("app_txc_type")
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(new RxSubscriber<HttpResultNew<List<DictItems>>>() {

              @Override
              protected void onSuccess(HttpResultNew<List<DictItems>> listHttpResultNew) {
                for (DictItems dictItems : listHttpResultNew.getData()) {
                  // txc_flag controls the web feedback item opened as FeedbackWebActivity, and
                  // txc_fb_flag controls the native feedback item; other values are ignored.
                  switch (dictItems.getValue()) {
                    case "txc_flag":
                      if (dictItems.getText().equals("true")) {
                        feedbackMenuTxc.setVisibility(View.VISIBLE);
                      } else {
                        feedbackMenuTxc.setVisibility(View.GONE);
                      }
                      break;
                    case "txc_fb_flag":
                      if (dictItems.getText().equals("true")) {
                        feedbackMenu.setVisibility(View.VISIBLE);
                      } else {
                        feedbackMenu.setVisibility(View.GONE);
                      }
                  }
                }
              }

              @Override
              protected void onFail(Throwable e) {

              }
            });
  }

  private void checkVersion() {
    //参数
    String account = SharedPreferenceDao.getInstance().getSafe("username");
    // Reads the project-code string that cacheProjectCode saved under the current username, or -
    // when none exists, and sends it with the app version code and SDK level.
    String XORGC = SPDao.getInstance().getData(account + "KEY_PROJECT_CODE_STR", "-", String.class);
    HttpCall.getGalaxyApiService().checkUpdate(XORGC, AppInstance.getInstance().getVersionCode(), Build.VERSION.SDK_INT)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(new RxSubscriber<HttpResult<CheckVersionResult>>() {
              @Override
              protected void onSuccess(HttpResult<CheckVersionResult> checkVersionResultHttpResult) {
                CheckVersionResult result = checkVersionResultHttpResult.getData();
                //后台版本比本地新，需要显示更新小红点
                if (result != null &&
                        result.getVersionCode() > AppInstance.getInstance().getVersionCode()) {
                  ((NewHomeActivity) getActivity()).updateMineBadgeVisible(true);
                  // The about menu dot stays until onClick clears it when the about screen is
                  // opened.
                  aboutUsMenu.updateDot(true);
                  //更新类型为 1 时强制更新
                  showUpdateDialog(result.getDescription(), result.getUpdateType() == 1, result.getPackageUrl());
                }
              }

              @Override
              protected void onFail(Throwable e) {

              }
            });
  }

  /**
   * Hands fetched earnings to initEarnLayout; bindToLifecycle drops the result once the fragment
   * lifecycle ends.
   */
  private void getEarn() {
    HttpCall.getApiService().getEarn()
            .compose(RxObservableUtils.applySchedulers2())
            .compose(bindToLifecycle())
            .subscribe(new BaseObserver<List<EarnResult>>(null) {
              @Override
              public void onSuccess(List<EarnResult> earnResults) {
                initEarnLayout(earnResults);
              }

              @Override
              public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
              }
            });
  }

  /**
   * Caches the profile and its id before updating the avatar and name, then continues to the
   * enterprise request, as the cached path in getMeStaff does.
   */
  private void getStaffMeByNet() {
    HttpCall.getApiService().getStaffMe()
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(new BaseObserver<MeResult>(null) {
              @Override
              public void onSuccess(MeResult me) {
                dao.putStaffMe(me);
                dao.put("KEY_STAFF_ME_ID", me.getId());
                if (me != null) {
                  Glide.with(MineFragment.this.getActivity())
                          .load(me.getAvatar_url())
                          .placeholder(R.drawable.head_default)
                          .into(headIv);
                  nameTv.setText(me.getFullname());

                  getOrgaCode();
                }
              }
            });
  }

  private void getMeStaff() {
    // The profile counts as missing when the name or mobile is empty or the account type is -1.
    // Only the cached branch reports the sign-in with the staff id to analytics.
    MeResult staffMe = dao.getStaffMe();

    //如果本地没有数据，就直接从网络获取；如果本地有数据，就直接使用本地数据。
    if (TextUtils.isEmpty(staffMe.getFullname())
            || TextUtils.isEmpty(staffMe.getMobile())
            || staffMe.getAccount_type() == -1) {
      getStaffMeByNet();
    } else {
      if (staffMe != null) {
        Glide.with(getActivity())
                .load(staffMe.getAvatar_url())
                .placeholder(R.drawable.head_default)
                .into(headIv);
        nameTv.setText(staffMe.getFullname());

        MobclickAgent.onProfileSignIn(String.valueOf(staffMe.getId()));

        getOrgaCode();
      }
    }
  }

  /**
   * Shows cached jobs at once, then requests fresh ones unless neetForce is true and the cache is
   * non-empty. For example, forced with three cached jobs makes no request, while an empty cache
   * always requests.
   */
  private void getMyJobs(boolean neetForce) {
    List<JobsBean> jobs0 = SharedPreferenceDao.getInstance().getMyNewJobs();
    if (jobs0 != null && jobs0.size() > 0) {
      setJobs(jobs0);
    }

    if (neetForce == false || jobs0 == null || jobs0.size() <= 0) {
      HttpCall.getGalaxyApiService().getMyJobs()
              .compose(RxObservableUtils.applySchedulers2())
              .subscribe(new RxSubscriber<HttpResultNew<MyJobsResult>>() {
                @Override
                protected void onSuccess(HttpResultNew<MyJobsResult> myJobsResultHttpResultNew) {
                  // Non-empty results replace the display, go to the cache and rebuild the
                  // project-code strings; an empty list shows the placeholder and leaves the old
                  // cache in place.
                  List<JobsBean> jobs = myJobsResultHttpResultNew.getData().getJobs();
                  if (jobs != null && jobs.size() > 0) {
                    setJobs(jobs);
                    //如果全部岗位都为BS，通知强制刷新BS界面
                    if (JobsBean.isAllBsJobs(jobs)) {
                      RxBus.getInstance().post(new EventMsg(3, "forceUpdateBSUIMsg"));
                    }
                    // Saved after the BS notification; cacheProjectCode then reads the cached
                    // profile for its user id and mobile.
                    SharedPreferenceDao.getInstance().putMyNewJobs(jobs);
                    cacheProjectCode(jobs);
                  } else {
                    jobTv.setText("暂无岗位");
                  }
                }

                @Override
                protected void onFail(Throwable e) {

                }
              });
    }
  }

  /**
   * 设置职位
   */
  private void setJobs(List<JobsBean> jobs) {
    // Joins roles with 、 and removes the trailing separator, so roles A and B give A、B; an empty
    // list returns early and leaves the previous text.
    StringBuilder jobsString = new StringBuilder();
    for (JobsBean jobsBean : jobs) {
      jobsString.append(jobsBean.getRole()).append("、");
    }

    if (jobsString.length() <= 0) {
      return;
    }
    jobsString.deleteCharAt(jobsString.length() - 1);

    jobTv.setText(jobsString.toString());
  }

  /**
   * 缓存项目编号，多个项目编号排序后用英文“,”分割；
   * 同时缓存用户信息及项目编号与项目名称的对应关系。
   */
  public static void cacheProjectCode(List<JobsBean> jobs) {
    Set<String> projectName = new HashSet<>();
    ArrayMap<String, String> projectNameMap = new ArrayMap<>();
    // The set removes duplicate codes, and sorting makes the result independent of job order, so
    // codes P2, P1, P2 give P1,P2.
    Set<String> projectCode = new HashSet<>();
    for (JobsBean j : jobs) {
      projectCode.add(j.getProject_code());
      projectName.add(j.getProject());
      // When two jobs share a code with different project names, the later job's name stays in the
      // map.
      projectNameMap.put(j.getProject_code(), j.getProject());
    }

    List<String> projectCodeList = new ArrayList<>(projectCode);
    Collections.sort(projectCodeList);
    String projectCodeStr = "";
    for (Object item : projectCodeList) {
      if (TextUtils.isEmpty(projectCodeStr)) {
        projectCodeStr = item.toString();
      } else {
        projectCodeStr += "," + item;
      }
    }

    // Both keys are prefixed with the username so each account keeps its own values; checkVersion
    // reads the code string back through the same key.
    String account = SharedPreferenceDao.getInstance().getSafe("username");
    SPDao.getInstance().saveData(account + "KEY_PROJECT_CODE_STR", projectCodeStr);

    UseInfo user = new UseInfo();
    // The cached staff id and mobile are combined with the code-to-name map and stored as JSON.
    MeResult me = SharedPreferenceDao.getInstance().getStaffMe();
    user.setUserid(me.getId() + "");
    user.setMobile(me.getMobile());
    user.setProjects(projectNameMap);
    Gson gson = new Gson();
    SPDao.getInstance().saveData(account + "KEY_PROJECT_NAME_CODE_STR", gson.toJson(user));


  }

  //label标签
  private void getLabel() {
    // Requests the first label for the cached identity id. A non-empty name is shown, in red with
    // a red frame for type 1 and in grey otherwise. An empty result makes the view invisible while
    // keeping its space.
    final String url = HttpApiConfig.getRmHost() + "innerapi/ability/ability/app/staff-first-label-v2";
    HttpCall.getApiService()
            .getLabel2(url, SharedPreferenceDao.getInstance().getStaffMe().getIdentity_id())
            .compose(RxObservableUtils.applySchedulers2())
            .compose(bindToLifecycle())
            .subscribe(new BaseObserver<LabelResult>(null) {
              @Override
              public void onSuccess(LabelResult labelResults) {

                if (labelResults != null && !TextUtils.isEmpty(labelResults.getName())) {
                  labelTv.setVisibility(View.VISIBLE);
                  labelTv.setText(labelResults.getName());
                  if (labelResults.getType() == 1) {
                    labelTv.setBackgroundResource(R.drawable.shape_label_red_frame);
                    labelTv.setTextColor(Color.RED);
                  } else {
                    labelTv.setBackgroundResource(R.drawable.shape_label_grey_frame);
                    labelTv.setTextColor(0xFFADADAE);
                  }
                } else {
                  labelTv.setVisibility(View.INVISIBLE);
                }
              }
            });

  }

  private void initEarnLayout(List<EarnResult> list) {
    // Only entries of type wealth update the money menu amount and link; with several such
    // entries, the last one applies.
    for (EarnResult earnResult : list) {
      if ("wealth".equals(earnResult.getType())) {
        moneyMenu.setExtendText("" + earnResult.getAmount());
        moneyMenu.setOnClickListener(v -> gotoWebWithoutBar(earnResult.getLinkUrl()));
      }
    }
  }


  /**
   * 升级提示
   */
  private void showUpdateDialog(String messageTxt, boolean isForce, String downloadUrl) {
    // The dialog ignores back and outside touches. Buttons get null listeners at build time and
    // real ones after show(), because getButton only returns them once the dialog exists.
    // Replacing the button listener also stops the automatic dismiss on press.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // 获取自定义布局文件update_layout.xml的视图
    View view = LayoutInflater.from(getContext()).inflate(R.layout.update_layout, null);

    final AlertDialog downloadDialog;
    final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(R.id.tips_progress);
    TextView updateMsg = (TextView) view.findViewById(R.id.update_mess_txt);
    updateMsg.setText(messageTxt);
    builder.setTitle("发现新版本");
    String negativeBtnText = "下次再说";
    // Forced mode changes the title and negative text; its negative button then finishes the
    // activity instead of just closing the dialog.
    if (isForce) {
      builder.setTitle("强制升级");
      negativeBtnText = "退出应用";
    }
    builder.setView(view);
    builder.setNegativeButton(negativeBtnText, null);
    builder.setPositiveButton(R.string.apk_update_yes, null);

    downloadDialog = builder.create();
    downloadDialog.setCanceledOnTouchOutside(false);
    downloadDialog.setCancelable(false);
    downloadDialog.show();
    downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
    {
      // A forced update shows progress in the dialog and greys the positive button, and
      // UpdateProgressCallback closes the dialog at 100 or at install start. An optional update
      // downloads in the background, shows a toast and closes at once.
      if (isForce) {
        progressBar.setVisibility(View.VISIBLE);
        new DownloadInstaller(getContext(), downloadUrl, true, new UpdateProgressCallback(this, progressBar, downloadDialog)).start();
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_gray));
      } else {
        new DownloadInstaller(getContext(), downloadUrl).start();
        Toasty.success(getContext(), "下载升级中").show();
        downloadDialog.dismiss();
      }
    });
    downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((View.OnClickListener) v -> {

      if (isForce) {
        getActivity().finish();
      } else {
        downloadDialog.dismiss();
      }
    });
  }

  @Override
  public void onDestroyView() {
    // Releases the bindings made in onCreateView.
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Avatar and user area both open the profile. The label opens the test ability page only in test
   * mode when the server host differs from the fixed host compared here, and the other page
   * otherwise.
   */
  @OnClick({R.id.settingsMenu, R.id.accountDeviceMenu, R.id.logoutBtn, R.id.labelTv,
      R.id.userLayout, R.id.aboutUsMenu, R.id.headIv, R.id.switch_orga, R.id.feedbackMenu, R.id.feedbackTxc})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.headIv:
      case R.id.userLayout:
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivity(intent);
        break;
      case R.id.labelTv:
        if (AppInstance.getInstance().isTest() && !HttpApiConfig.getServerHost().equals("https://app-server.example/")) {
          gotoWebWithoutBar("https://ability-test.example/ability/api/employee-ability");
        }else {
          gotoWebWithoutBar("https://ability.example/ability/api/employee-ability");
        }
        break;
      case R.id.settingsMenu:
        startActivity(new Intent(getActivity(), NewSettingsActivity.class));
        break;
      case R.id.accountDeviceMenu:
        startActivity(new Intent(getActivity(), AccountDeviceActivity.class));
        break;
      case R.id.aboutUsMenu:
        // Clears the update dot set by checkVersion.
        aboutUsMenu.updateDot(false);
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
        break;
      case R.id.logoutBtn:
        goSignOut();
        break;
      case R.id.switch_orga:
        startActivity(new Intent(getActivity(), OrgaSwitchDialogActivity.class));
        break;
      case R.id.feedbackMenu:
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
        break;
      case R.id.feedbackTxc:
        startActivity(new Intent(getActivity(), FeedbackWebActivity.class));
    }
  }

  /**
   * Asks for confirmation before logging out; button colours are set after show() because the
   * buttons exist only from then on.
   */
  private void goSignOut() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.logout);
    builder.setMessage(R.string.logout_message);
    builder.setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> postLogout());
    builder.setNegativeButton(R.string.btn_cancel, null);

    AlertDialog dlg = builder.create();
    dlg.show();

    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_green));
  }


  private void postLogout() {

    // Local logout runs on both success and failure, so the user is signed out even when the
    // server call fails. Analytics sign-off and module cleanup happen only on success.
    HttpCall.getApiService().postLogout(getHeaderToken())
            .compose(RxObservableUtils.applySchedulers2())
            .compose(bindToLifecycle())
            .subscribe(new BaseObserver<EasyResult>(getActivity()) {
              @Override
              public void onSuccess(EasyResult easyResult) {
                SharedPreferenceDao.getInstance().logout(getActivity(), false);
                MobclickAgent.onProfileSignOff();
                ModuleRepository.INSTANCE.clear();
              }

              @Override
              public void onFailure(int errorCode, String errorMsg) {
                SharedPreferenceDao.getInstance().logout(getActivity(), false);
                super.onFailure(errorCode, errorMsg);
              }
            });

  }


}
