/*
 * Builds and submits a handover request. onCreate picks a mode from the HANDOVER_TYPE extra. In
 * agency mode the screen loads agency prepare data and the user picks the old keeper. In any other
 * mode the logged-in staff member is the old keeper and their own prepare data loads. Prepare
 * responses fill the reason sheet, the approver list and the cc list. Person and photo pickers
 * report back through onActivityResult, which writes into the shared param object and the lists.
 * On submit, photos are uploaded first if there are any; postCreateHandover then copies approvers,
 * cc ids and image URLs into param and posts, broadcasting an RxBus event and finishing on
 * success.
 */
package com.norronex.activity.handover;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.PostHandoverParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.result.handover.HisHandoverPrepareResult;
import com.norronex.retrofit.result.handover.MyHandoverPrepareResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.StringUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.KeyboardChangeListener;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StartHandoverActivity extends BaseActivity implements OnPreviewListener, IActivityToolbar {
    public static final String IS_AGENCY = "IS_AGENCY";
    /**
     * Extra read in onCreate; only the exact value "agency" selects agency mode, and any other
     * value or a missing extra selects initiative mode.
     */
    public static final String HANDOVER_TYPE = "HANDOVER_TYPE";
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41; // 预览图片
    private static final int APPROVER_REQUEST_CODE = 101; // 选择审批人
    private static final int CC_REQUEST_CODE = 102; // 选择抄送人
    /**
     * Request codes for the old and new keeper pickers; onActivityResult uses them to tell the two
     * pickers' results apart.
     */
    private static final int OLD_KEEPER_REQUEST_CODE = 104;
    private static final int NEW_KEEPER_REQUEST_CODE = 105;

    @BindView(R.id.activityRoot)
    RelativeLayout activityRoot;
    @BindView(R.id.menuName)
    BlockMenuItem menuName;
    @BindView(R.id.menuHandoverDate)
    BlockMenuItem menuHandoverDate;
    @BindView(R.id.menuHandoverReason)
    BlockMenuItem menuHandoverReason;
    @BindView(R.id.memoEt)
    Textarea memoEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @BindView(R.id.ccRecyclerView)
    RecyclerView ccRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.menuOnlineData)
    BlockMenuItem menuOnlineData;
    @BindView(R.id.gridTv)
    TextView gridTv; // 管家所在网格
    @BindView(R.id.menuNewKeeper)
    BlockMenuItem menuNewKeeper; // 接交人
    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;
    @BindView(R.id.recordIv)
    ImageView recordIv; // 录音按钮

    private ApproverAdapter approverAdapter;
    private QuickAdapter ccAdapter;
    /**
     * Holds the first and second approvers in that order, appended by the prepare callbacks;
     * entries may be null, and both ApproverAdapter and postCreateHandover read slots 0 and 1.
     */
    private List<HandoverPersonResult> approverList = new ArrayList<>(2);
    /**
     * Declared as ArrayList so it can be sent as a parcelable list extra. It may end with a plus
     * placeholder, recognised only by a non-zero addIcon.
     */
    private ArrayList<HandoverPersonResult> ccList = new ArrayList<>();
    /**
     * Stays null until a prepare call succeeds, so tapping the reason row does nothing before
     * then.
     */
    private BottomSheet bottomSheet;
    /**
     * Collects fields from the pickers, date dialog, reason sheet and submit step; it is posted as
     * one object.
     */
    private PostHandoverParam param = new PostHandoverParam();
    private boolean isAgency;

    /**
     * Local paths of chosen photos; unHandleImagesCount counts uploads still pending, and
     * imageUrls collects the resulting remote URLs.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private int unHandleImagesCount;
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set only by the agency prepare call; the name row's picker needs it to be non-null.
     */
    private HisHandoverPrepareResult hisHandoverPrepareResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds against the inflated view hierarchy, so the content view must be set
        // before bind.
        setContentView(R.layout.act_handover_start);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Runs before the mode is known; it seeds the cc list with a single plus placeholder so
        // the list is never empty on first render.
        initViews();

        String handoverType = getIntent().getStringExtra(HANDOVER_TYPE);
        // The literal is on the left so a null extra compares as false and falls into initiative
        // mode.
        isAgency = "agency".equals(handoverType);

        if (isAgency) {
            getSupportActionBar().setTitle("管家交接代发起");
            getHisHandoverPrepare();
            // The grid text stays hidden until an old keeper is chosen; the OLD_KEEPER result
            // makes it visible again.
            gridTv.setVisibility(View.GONE);
        } else {
            // In initiative mode the name row cannot be tapped. The old keeper id is the logged-in
            // staff member's id, and it is left unset when dao has no staff record.
            menuName.setExtendIconGone();
            menuName.setEnabled(false);
            menuName.setText("姓名");
            if (dao.getStaffMe() != null) {
                param.setOldKeeperId(dao.getStaffMe().getId());
            }
            getMyHandoverPrepare();
        }
    }

    private void initViews() {
        checkCCSizeAfterChange();
        ccAdapter = new QuickAdapter(ccList);
        ccAdapter.addChildClickViewIds(R.id.delIv);
        ccRecyclerView.setAdapter(ccAdapter);
        approverAdapter = new ApproverAdapter(approverList);
        recyclerView.setAdapter(approverAdapter);

        ccAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(StartHandoverActivity.this, SelectHandoverPersonActivity.class);
            // Tapping the placeholder sends -1, meaning append, while tapping a real person sends
            // its index, meaning replace. Example: with [A, +], tapping index 1 sends -1.
            int newPos = ccList.get(position).getAddIcon() != 0 ? -1 : position;
            intent.putExtra("POSITION", newPos);
            // The current cc entries go along under EXCLUDE_PEOPLE, placeholder included.
            intent.putParcelableArrayListExtra("EXCLUDE_PEOPLE", ccList);
            startActivityForResult(intent, CC_REQUEST_CODE);
        });

        // Removing an entry can leave no plus. Example: with four people [A, B, C, D], deleting B
        // gives [A, C, D], and checkCCSizeAfterChange then appends a plus.
        ccAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ccList.remove(position);
            checkCCSizeAfterChange();
            ccAdapter.notifyDataSetChanged();
        });

        // The tapped slot index is sent so the chosen person replaces that approver in
        // onActivityResult.
        approverAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 选择审批人
            Intent intent = new Intent(this, SelectHandoverPersonActivity.class);
            intent.putExtra("POSITION", position);
            startActivityForResult(intent, APPROVER_REQUEST_CODE);
        });

        addPicLayout.setOnPreviewListener(this);

        findViewById(R.id.scrollView).setOnTouchListener(this);

        // The record button is visible only while the soft keyboard is open.
        KeyboardChangeListener listener = new KeyboardChangeListener(this);
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    recordIv.setVisibility(View.VISIBLE);
                } else {
                    recordIv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; every branch below runs only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // POSITION and SELECTED_PERSON are read for every request code but only the person pickers
        // set them.
        int position = data.getIntExtra("POSITION", -1);
        HandoverPersonResult result = data.getParcelableExtra("SELECTED_PERSON");

        switch (requestCode) {
            // The code passed to Matisse forResult in onPick; newly picked paths are appended to
            // those already chosen.
            case 11111: {
                List<String> localPathResult = Matisse.obtainPathResult(data);
                photoPaths.addAll(localPathResult);
                addPicLayout.setPaths(photoPaths);
                break;
            }
            case PREVIEW_PHOTO_REQUEST_CODE: {
                // The preview returns the photos that remain, so the list is replaced rather than
                // appended; deletions made in the preview then take effect.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    ArrayList<String> selectedUrls = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(selectedUrls);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
            }
            case APPROVER_REQUEST_CODE: {
                // An approver result must carry the slot index it replaces; -1 is rejected by
                // throwing.
                if (position == -1) {
                    throw new IllegalArgumentException("传过去的position有问题");
                }
                approverList.set(position, result);
                approverAdapter.notifyDataSetChanged();
                break;
            }
            case CC_REQUEST_CODE: {
                // -1 means the trailing placeholder was tapped: drop it, append the person, then
                // re-check for a plus. Example: [A, +] becomes [A, B, +], and [A, B, C, +] becomes
                // [A, B, C, D] with no plus.
                if (position == -1) {
                    ccList.remove(ccList.size() - 1);
                    ccList.add(result);
                    checkCCSizeAfterChange();
                } else {
                    ccList.set(position, result);
                }
                ccAdapter.notifyDataSetChanged();
                break;
            }
            case OLD_KEEPER_REQUEST_CODE: {
                gridTv.setVisibility(View.VISIBLE);
                // The returned person is found in the old keeper list with indexOf, so matching
                // depends on HandoverPersonResult equality. Grid names and codes come from that
                // list entry, and the staff id becomes the old keeper id.
                int indexOf = hisHandoverPrepareResult.getOldKeeperSelect().indexOf(result);
                gridTv.setText(hisHandoverPrepareResult.getOldKeeperSelect().get(indexOf).getGridNames());
                param.setGridCode(hisHandoverPrepareResult.getOldKeeperSelect().get(indexOf).getGridCodes());
                menuName.setExtendText(result.getName());
                param.setOldKeeperId(result.getStaffId());
                break;
            }
            case NEW_KEEPER_REQUEST_CODE: {
                // Only the new keeper's staff id reaches param; the name is shown in the row.
                param.setNewKeeperId(result.getStaffId());
                menuNewKeeper.setExtendText(result.getName());
                break;
            }
            default:
                break;
        }
    }

    // 本地模式，每次更改后都需要检查是否有加号，如果没有则增加加号
    private void checkCCSizeAfterChange() {
        // An empty list always gets a plus. A list of four or more entries, placeholder included,
        // gets none, and so does one that already ends in a placeholder. Example: [A, B] becomes
        // [A, B, +], while [A, B, C, +] stays unchanged.
        if (!ccList.isEmpty()) {
            if (ccList.size() >= 4) {
                return; // 选满抄送人后不在显示加号
            }
            if (ccList.get(ccList.size() - 1).getAddIcon() != 0) {
                return; // 当前存在加号，不增加新的加号
            }
        }
        // A fresh person whose only set field is the add icon; the adapters and click listeners
        // treat a non-zero addIcon as the placeholder.
        HandoverPersonResult addPerson = new HandoverPersonResult();
        addPerson.setAddIcon(R.drawable.ic_add_handover_person);
        ccList.add(addPerson);
    }

    @OnClick({R.id.submitBtn, R.id.menuName, R.id.menuHandoverDate, R.id.menuHandoverReason, R.id.menuNewKeeper, R.id.recordIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                // The memo is read at submit time. Without photos the button is disabled and the
                // post goes out at once; with photos uploadImages disables the button and posts
                // after every upload finishes.
                param.setHandoverDescription(memoEt.getText());
                if (photoPaths.isEmpty()) {
                    submitBtn.setEnabled(false);
                    postCreateHandover();
                } else {
                    uploadImages();
                }
                break;
            case R.id.menuName: {
                // Only agency mode has prepare data for the old keeper list; before it loads, or
                // when the list is null, the tap does nothing.
                if (hisHandoverPrepareResult != null) {
                    if (hisHandoverPrepareResult.getOldKeeperSelect() != null) {
                        Intent intent = new Intent(StartHandoverActivity.this, SelectHandoverPersonActivity.class);
                        intent.putParcelableArrayListExtra("DATA", hisHandoverPrepareResult.getOldKeeperSelect());
                        intent.putExtra("IS_HIDE_SEARCH", true);
                        startActivityForResult(intent, OLD_KEEPER_REQUEST_CODE);
                    }
                }

                break;
            }
            case R.id.menuNewKeeper:
                // Unlike the old keeper picker, no person list is passed here; the picker is only
                // flagged as choosing a new keeper.
                Intent intent = new Intent(StartHandoverActivity.this, SelectHandoverPersonActivity.class)
                        .putExtra("IS_HIDE_SEARCH", true)
                        .putExtra("IS_NEW_KEEPER", true);
                startActivityForResult(intent, NEW_KEEPER_REQUEST_CODE);
                break;
            case R.id.menuHandoverDate: {
                // The dialog opens on the current date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this,
                        0, (view1, year, month, dayOfMonth) -> {
                    Calendar cal = TimeUtil.getCalendar(year, month, dayOfMonth, 0, 0, 0);
                    menuHandoverDate.setExtendText(TimeUtil.get(cal.getTime(), "yyyy-MM-dd"));
                    // The handover time is taken from the row's displayed text, so param holds the
                    // same yyyy-MM-dd string the user sees.
                    param.setHandoverTime(menuHandoverDate.getExtendText());
                },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
            }
            break;
            case R.id.menuHandoverReason:
                // The sheet exists only after a prepare call has succeeded.
                if (bottomSheet != null) {
                    bottomSheet.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each reason becomes a sheet item whose id is its index. After build, a cancel item with id
     * -1 in group 1 is added.
     */
    private void initBottomSheet(List<String> data) {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        for (int i = 0; i < data.size(); i++) {
            builder.sheet(i, null, data.get(i));
        }
        builder.listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The cancel item has id -1 and is ignored. Both paths return false.
                if (item.getItemId() == -1) {
                    return false;
                }
                menuHandoverReason.setExtendText(item.getTitle().toString());
                // The reason is stored as its title text, not its index.
                param.setReason(item.getTitle().toString());
                return false;
            }
        });
        bottomSheet = builder.build();
        bottomSheet.getMenu().add(1, -1, 0, R.string.cancel);
    }

    /**
     * Initiative prepare: a missing old keeper or an empty grid shows a toast and returns before
     * the submit button is enabled. In the empty-grid case the name is still shown.
     */
    private void getMyHandoverPrepare() {
        HttpCall.getApiService()
                .getMyHandoverPrepare("initiative")
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MyHandoverPrepareResult>(this) {
                    @Override
                    public void onSuccess(MyHandoverPrepareResult myHandoverPrepareResult) {
                        if (myHandoverPrepareResult.getOldKeeper() == null) {
                            ToastUtil.toast("找不到管家");
                            return;
                        }
                        menuName.setExtendText(myHandoverPrepareResult.getOldKeeper().getName());
                        if (myHandoverPrepareResult.getOldKeeper().getGrid() == null
                                || myHandoverPrepareResult.getOldKeeper().getGrid().isEmpty()) {
                            ToastUtil.toast("管家所在网格为空");
                            return;
                        }
                        initBottomSheet(myHandoverPrepareResult.getReason());
                        submitBtn.setEnabled(true);
                        gridTv.setText(myHandoverPrepareResult.getOldKeeper().getGridNames());
                        param.setGridCode(myHandoverPrepareResult.getOldKeeper().getGridCodes());
                        menuOnlineData.setText(myHandoverPrepareResult.getOnlineData());
                        // The cc list is rebuilt from the server's list and then given a plus.
                        // Approvers are appended as first then second, the order
                        // postCreateHandover reads.
                        ccList.clear();
                        if (myHandoverPrepareResult.getCcPerson() != null) {
                            ccList.addAll(myHandoverPrepareResult.getCcPerson());
                        }
                        checkCCSizeAfterChange();
                        approverList.add(myHandoverPrepareResult.getFirstApprover());
                        approverList.add(myHandoverPrepareResult.getSecondApprover());
                        ccAdapter.notifyDataSetChanged();
                        approverAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Agency prepare has no keeper checks. It reveals the new keeper row and keeps the result for
     * the old keeper picker.
     */
    private void getHisHandoverPrepare() {
        HttpCall.getApiService()
                .getHisHandoverPrepare("agency")
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<HisHandoverPrepareResult>(this) {
                    @Override
                    public void onSuccess(HisHandoverPrepareResult result) {
                        hisHandoverPrepareResult = result;
                        submitBtn.setEnabled(true);
                        menuNewKeeper.setVisibility(View.VISIBLE);
                        menuOnlineData.setText(result.getOnlineData());
                        initBottomSheet(result.getReason());
                        ccList.clear();
                        if (result.getCcPerson() != null) {
                            ccList.addAll(result.getCcPerson());
                        }
                        checkCCSizeAfterChange();
                        approverList.add(result.getFirstApprover());
                        approverList.add(result.getSecondApprover());
                        ccAdapter.notifyDataSetChanged();
                        approverAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void postCreateHandover() {
        // Uploaded URLs are joined with commas and set only when any exist.
        if (!imageUrls.isEmpty()) {
            param.setHandoverDescriptionPic(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        param.setOnlineData(menuOnlineData.getText());
        if (approverList != null && !approverList.isEmpty()) {
            // An empty approver slot is sent as null; otherwise the staff id is turned into a
            // string by concatenation.
            String firstApprover = approverList.get(0) == null ? null : approverList.get(0).getStaffId() + "";
            param.setFirstApprover(firstApprover);
            if (approverList.size() > 1) {
                String secondApprover = approverList.get(1) == null ? null : approverList.get(1).getStaffId() + "";
                param.setSecondApprover(secondApprover);
            }
        }

        // Entries whose staff id is 0 are skipped. Example: people with ids 12 and 7 plus a
        // placeholder with id 0 give "12,7".
        List<String> ccIds = new ArrayList<>();
        for (HandoverPersonResult res : ccList) {
            if (res.getStaffId() == 0) continue;
            ccIds.add(res.getStaffId() + "");
        }
        param.setCcPerson(StringUtils.join(ccIds.toArray(new String[ccIds.size()]), ","));
        // The create type repeats the mode string chosen in onCreate.
        param.setCreateType(isAgency ? "agency" : "initiative");
        HttpCall.getApiService()
                .postCreateHandover(param).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess("提交成功");
                        sendRxBusSuccessMsg();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // After the base failure handling the button is re-enabled for a retry.
                        // Success needs no re-enable because the activity finishes.
                        super.onFailure(code, msg);
                        submitBtn.setEnabled(true);
                    }
                });
    }

    private void sendRxBusSuccessMsg() {
        // Posts a code-1 event on the shared RxBus instance so other subscribers learn the
        // handover was submitted.
        EventMsg msg = new EventMsg();
        msg.setCode(1);
        msg.setMsg("提交成功");
        RxBus.getInstance().post(msg);
    }

    /**
     * Sets the pending counter to the photo count and starts one upload per path. Each success
     * decrements it and stores a URL. At zero the URL count is checked against the photo count: a
     * mismatch clears the URLs and re-enables the button, a match posts. Example: three photos
     * give a counter of 3, and three successes leave 0 with three URLs, so the post goes out.
     */
    private void uploadImages() {
        submitBtn.setEnabled(false);
        dialog.show();
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance()
                    .uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                        @Override
                        public void onSuccess(String url, String metaData) {
                            unHandleImagesCount--;
                            imageUrls.add(url);

                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(StartHandoverActivity.this, getString(R.string.photo_upload_fail));
                                    submitBtn.setEnabled(true);
                                } else {
                                    postCreateHandover();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception clientExcepion, Exception serviceException) {
                            // An error re-enables the button and closes the dialog without
                            // decrementing the counter.
                            submitBtn.setEnabled(true);
                            dialog.dismiss();
                            ToastUtil.toast("图片上传有误，请重试");

                        }

                        @Override
                        public void process(long progress, long size) {
                        }
                    });
        }
    }

    @Override
    public void onPreview(int firstShowPos, boolean canDelete) {
        Intent intent = new Intent(StartHandoverActivity.this, PhotoPagerActivity.class);
        intent.putExtra("current_item", firstShowPos);
        intent.putExtra("show_delete", canDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Selection is capped at the layout's remaining capacity. Example: if getMaxSize returns 9
        // and 4 photos are chosen, up to 5 more can be picked.
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .isOnlyWater(false)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(11111);
    }

    /**
     * Renders approvers. Null slots skip the text and avatar, and the arrow is hidden only on the
     * entry that is the list's last element by reference.
     */
    public class ApproverAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public ApproverAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, HandoverPersonResult person) {
            if (person != null) {
                viewHolder.setText(R.id.roleTv, person.getDescription())
                        .setText(R.id.nameTv, person.getName());
            }
            if (person != null) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(person.getAddIcon() == 0 ? (Object) person.getAvatarUrl() : (Object) person.getAddIcon())
                        .error(R.drawable.head_default)
                        .placeholder(R.drawable.head_default)
                        .into(((ImageView) viewHolder.getView(R.id.headIv)));
            }

            // Reference comparison; a null person also matches a null last slot, hiding its arrow.
            boolean isLastItem = person == approverList.get(approverList.size() - 1);
            viewHolder.getView(R.id.arrowIv).setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Renders cc people and the plus placeholder, with a delete icon on removable entries.
     */
    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, HandoverPersonResult person) {
            viewHolder.setText(R.id.roleTv, person.getDescription())
                    .setText(R.id.nameTv, person.getName());

            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(person.getAddIcon() == 0 ? (Object) person.getAvatarUrl() : (Object) person.getAddIcon())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into(((ImageView) viewHolder.getView(R.id.headIv)));
            // First and last are judged by reference. Delete is hidden on the first entry and on a
            // trailing placeholder. Example: [A, B, +] shows delete only on B, and [A, B, C, D]
            // shows it on B, C and D.
            boolean isFirstItem = person == ccList.get(0);
            boolean isLastItem = person == ccList.get(ccList.size() - 1);
            viewHolder.getView(R.id.arrowIv).setVisibility(isLastItem ? View.GONE : View.VISIBLE);
            viewHolder.getView(R.id.delIv).setVisibility(!isFirstItem && (!isLastItem || person.getAddIcon() == 0) ? View.VISIBLE : View.GONE);
        }
    }
}
