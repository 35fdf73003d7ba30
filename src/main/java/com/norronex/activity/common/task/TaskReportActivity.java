/*
 * Builds and submits a task report: the user picks a project, a house or grid keeper, a task type,
 * an appointment time and a contact, writes a description and attaches photos. The launch extras
 * choose between two layouts: when the task type is not HOUSE_TYPE, isPublic is true and the "Top"
 * widgets are shown, otherwise the lower set is used. Each picker is another activity started for
 * a result, and onActivityResult writes the choice into the menu items and the code fields that
 * reportTask later sends. Edits and results call mRxAction.notifyAction(), which re-runs
 * hasEmptyData so the submit button is enabled only when every visible required field is filled.
 * On submit, any photos are uploaded first and their URLs are added to the request before the
 * report call, together with the location fetched once permission is granted.
 */
package com.norronex.activity.common.task;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.task.bean.ZhantuProjectBean;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.RoundPickerView;
import com.norronex.commonview.TextDialog;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.GridKeeperResponse;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.ReportTaskResponse;
import com.norronex.http.response.StaffsOnDutyResponse;
import com.norronex.retrofit.TaskPushImgResult;
import com.norronex.retrofit.core.ApiService;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.UserInfoByRongId;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.RxCosUploader;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.RxAction;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 任务上报
 */
public class TaskReportActivity extends BaseCommonTopBarActivity implements OnPreviewListener, EasyPermissions.PermissionCallbacks {

    /**
     * When the chosen project is in zhantuProjectBeanList and businessTypeCode equals this value,
     * checkProjectType resets both task type menus to their prompt and empties businessTypeCode,
     * so the user must choose another type.
     */
    public static final String BUSSNISS_TYPE_CODE = "BUCR020101";
    public static String CONTACT_NAME = "contact_name";
    public static String CONTACT_PHONE = "contact_phone";
    public static String USERINFOKEY = "userInfoKey";//从IM聊天页面获取的信息Key值
    public static String MSGDETAILKEY = "messageDetailKey";//从发送过来的消息body体----content
    public static String ISTEXTKEY = "isTextKey";//用户判断发过来的消息是文字还是图片
    public static String ISTHESAMEPROJECTKEY = "isTheSameProjectKey";//用户判断发过来的消息是不是和目前所选工作台的项目信息

    /**
     * Request codes for the picker activities; onActivityResult switches on them to decide which
     * fields a returned Intent fills. These, REQUEST_TAKE_WATER_IMAGE and REQUEST_CODE_CHOOSE
     * (declared further down) must all stay distinct, or one picker's result would be read as
     * another's.
     */
    private static final int TASK_TYPE_REQUEST_CODE = 1;
    private static final int HOUSE_REQUEST_CODE = 2;
    private static final int RESIDENT_REQUEST_CODE = 3;
    private static final int PROJECT_REQUEST_CODE = 5;
    private static final int GRID_KEEPER_REQUEST_CODE = 6;
    private static final int APPOINT_STAFF_REQUEST_CODE = 7;
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;

    /**
     * Passed to MyPermissionUtils.requestPermissions and matched again in onPermissionsGranted and
     * onPermissionsDenied, so a location grant starts goLocation and a storage grant opens the
     * album picker.
     */
    private static final int LOCATION_PE_CODE = 10086;
    private static final int STORAGE_PE_CODE = 10087;

    /**
     * Set in the project result when the returned name is "其他项目"; it is passed to the task type
     * picker and, for HOUSE_TYPE, makes the lower contact fields visible.
     */
    private boolean isOther = false;

    //0-公共，1-业委
    private static int PUBLIC_TYPE = 0;
    //1-业委，2-合作商
    private static int PARTNER_TYPE = 2;
    /**
     * Compared against mType throughout; isPublic is derived as mType != HOUSE_TYPE, so HOUSE_TYPE
     * is the only value that selects the lower (non-Top) layout.
     */
    private static int HOUSE_TYPE = 1;
    //区分公共和业委  (true-公共， false-业委)
    private boolean isPublic;

    /**
     * Shown in the public layout only while the resident button is selected and menuHouseTop holds
     * a house name rather than a prompt; hidden otherwise.
     */
    private ConstraintLayout contactUserLayout;
    private QMUIRoundButton mStaffButton, mUserButton;

    private View addressLayout;

    private View contactLayout;

    private EditText addressEt,
            houseEt,//合作商-房屋地址
            nameEt, phoneEt,//合作商-联系人
            phoneEtTop,
            userNameEt;//业委-联系人

    //上次的联系人信息
    private String selectedName, selectedPhone;

    //记录是否选择了住户,选择住户则不能修改联系人信息
    private boolean isLocked;

    /**
     * Resident id returned by ResidentSelectDialogActivity; -1 means the picked house returned no
     * resident, in which case no contact is filled.
     */
    private int userId;

    /**
     * Counts location callbacks since goLocation started; once it passes 3, the listener is
     * stopped whatever the coordinates are.
     */
    private int count;

    private TextView nameEtTop;//合作商-联系人
    private BlockMenuItem menuAppointmentTop,//业委-约见时间
            menuHouse, menuAppointment, menuAppointStaff,
            menuHouseTop,//业委-房屋地址
            menuProject,//合作商-项目选择
            menuProjectTop,//业委-项目选择
            menuTaskTypeTop,//业委-任务类型
            menuTaskType,//合作商-任务类型
            menuGrid;//业委-网格员


    /**
     * Description field; its TextWatcher shows the length against 100, and it must be non-empty
     * before submission.
     */
    private EditText textarea;

    /**
     * 底部提示内容
     */
    private TextView mNumsTips;

    /**
     * 业委--一期项目 网格员
     */
    private FrameLayout mGridParent;
    /**
     * Local paths of the attached pictures, in display order. Album picks, camera shots, IM images
     * and preview edits all update it and then hand it to addPicLayout. reportTask uploads these
     * paths, and hasEmptyData treats an empty list as missing data when mustUploadPicture is true.
     */
    private ArrayList<String> photoPaths;

    /**
     * Receives the URLs produced by the upload in reportTask; they are joined with commas into the
     * "images" entry of the request.
     */
    private ArrayList<String> imageUrls;

    /**
     * 选择图片的布局
     */
    private AddPicLayout addPicLayout;

    /**
     * 约见时间
     */
    private Calendar calendarStart, calendarEnd;

    /**
     * Posts the delayed scroll that runs after the description field is touched.
     */
    private Handler mHandler = new Handler();

    //检测是否直接选择住户
    private boolean isDirectSelectReisdent;

    private SharedPreferenceDao mDao;

    /**
     * Log id from the launch Intent; 0 means none, and reportTask sends project_log_id only when
     * it is non-zero.
     */
    int project_log_id;

    private ConstraintLayout mCheckLayout;

    private RoundPickerView mPickerView;
    /**
     * True while the resident button is selected in the public layout; reportTask then sends
     * contact, mobile and house_code, and it omits them while staff is selected.
     */
    private boolean isSelectUser = false;

    /**
     * Links the form's change notifications to the submit button; built in initViewsAndEvents and
     * cleared in onDestroy.
     */
    private RxAction mRxAction;

    private ScrollView scrollView;

    String firstType;

    String projectCode;
    /**
     * Codes that reportTask sends as house_code, business_type and grid_code; choosing a new
     * project clears houseCode and gridCode so they cannot refer to the previous project.
     */
    private String houseCode;
    private String businessTypeCode;
    private String gridCode;

    /**
     * Task category from the launch Intent (PARTNER_TYPE when absent); HOUSE_TYPE changes the
     * layout, which contact fields are sent, and whether house_code is always sent.
     */
    int mType = 0;

    String title;

    PermissionTipsDialog permissionTipsDialog;

    private ImageView picMustTips;

    /**
     * Whether the selected task type requires at least one picture; set by getPushImgTag, and
     * false when that request fails.
     */
    private Boolean mustUploadPicture = false;

    /**
     * Position in Baidu map coordinates written by the location listener; both stay 0 if no fix
     * arrives, and reportTask sends whatever they hold at submit time.
     */
    private double latitude = 0;//纬度
    private double longitude = 0;//经度

    String projectName;

    /**
     * 权限类型选择：01-选择工作人员或住户；02-只工作人员；03-只允许住户
     */
    private String checkPersonnel;

    /**
     * Sets up the screen: wires the submit button, finds the views, reads the launch extras, fills
     * preset selections, then starts the project, layout, location and project-type lookups. The
     * order matters. initPublicLayout runs before requestProjects and initProjectSelector because
     * initProjectName checks which project item is visible. Preset names from the Intent or IM
     * data must also be set first so the default project does not overwrite them.
     */
    @Override
    protected void initViewsAndEvents(Bundle bundle) {

        RxCosUploader.init(getApplication());
        mDao = SharedPreferenceDao.getInstance();
        // The button is enabled just long enough to install its menu and click handler, then
        // disabled again below; only the mRxAction subscriber turns it back on.
        setRightButtonEnable(true);
        showRightButtonMenu(getString(R.string.btn_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(TaskReportActivity.this);
                // Repeats the validation at click time. The phone format is checked only when the
                // lower phone field is visible, so the Top phone field is not format-checked here.
                if (hasEmptyData()) {
                    ToastUtil.toastFail(TaskReportActivity.this, getString(R.string.has_empty_data));
                } else if (phoneEt.getVisibility() == View.VISIBLE && !VerificationUtil.isPhoneNo(phoneEt.getText().toString().trim()))
                    ToastUtil.toast(TaskReportActivity.this, getString(R.string.warn_phone_format_error));
                else {
                    reportTask();
                }
            }
        });
        setRightButtonEnable(false);
        scrollView = (ScrollView) findViewById(com.valletra.R.id.scrollView);

        firstType = getIntent().getStringExtra("firstType");

        // A missing task_type defaults to PARTNER_TYPE. isPublic is fixed here, before the title
        // check below, so a title that forces PARTNER_TYPE changes mType but not the layout.
        mType = getIntent().getIntExtra("task_type", PARTNER_TYPE);
        isPublic = mType != HOUSE_TYPE;
        project_log_id = getIntent().getIntExtra("project_log_id", 0);

        // A title equal to the partner_report string forces mType to PARTNER_TYPE, whatever
        // task_type said.
        if (getString(R.string.partner_report).equals(getIntent().getStringExtra("title")))
            mType = PARTNER_TYPE;

        String extraTitle = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(extraTitle) ? getString(R.string.title_task_report) : extraTitle);

        addressLayout = findViewById(R.id.address_layout);
        contactLayout = findViewById(R.id.contact_layout);
        addressEt = findViewById(R.id.et_address);
        addressEt.setVisibility(View.GONE);

        menuTaskTypeTop = findViewById(R.id.menu_task_type_top);
        menuAppointmentTop = findViewById(R.id.menu_appointment_top);
        menuHouseTop = findViewById(R.id.menu_house_top);
        userNameEt = findViewById(R.id.et_contact_user_top);
        menuProjectTop = findViewById(R.id.menu_project_top);
        mCheckLayout = findViewById(R.id.check_layout);
        menuGrid = findViewById(R.id.menu_grid);
        //客服投诉建议，设置不必填标识
        if ("BUCR07".equals(firstType)) {
            menuGrid.setText(getString(R.string.str_public_grid), getResources().getColor(R.color.V4_F1));
        }
        menuProject = findViewById(R.id.menu_project);
        menuHouse = findViewById(R.id.menu_house);
        menuTaskType = findViewById(R.id.menu_task_type);
        menuAppointment = findViewById(R.id.menu_appointment);
        menuAppointStaff = findViewById(R.id.menu_appoint_staff);
        mAddressParent = findViewById(R.id.address_parent);
        mHouseParent = findViewById(R.id.house_parent);
        houseEt = findViewById(R.id.et_house);
        nameEt = findViewById(R.id.et_contact);
        phoneEt = findViewById(R.id.et_phone);
        nameEt.setOnClickListener(onContactClickListener);
        phoneEt.setOnClickListener(onContactClickListener);
        nameEtTop = findViewById(R.id.et_contact_top);
        phoneEtTop = findViewById(R.id.et_phone_top);
        mGridParent = findViewById(R.id.grid_parent);
        textarea = findViewById(R.id.et_detail_desc);
        mNumsTips = findViewById(R.id.content_tips);
        mRxAction = new RxAction(mRxManager);

        // On touch-down, the scroll view scrolls by one full view height after 500 ms, moving the
        // form toward its end. Returning false lets the EditText still handle the touch.
        textarea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollView == null) {
                                return;
                            }
                            scrollView.scrollBy(0, scrollView.getHeight());
                        }
                    }, 500);
                }
                return false;
            }
        });
        textarea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100; for example, 42 characters gives "42/100".
                // From 99 characters on the counter uses the zhuzher_500 color, and 98 or fewer
                // keep secondary_text_color.
                mNumsTips.setText(s.length() + "/100");
                if (s.length() > 98) {
                    mNumsTips.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.zhuzher_500));
                } else {
                    mNumsTips.setTextColor(getResources().getColor(R.color.secondary_text_color));
                }
                // Each edit re-checks the required fields, so clearing the description disables
                // submit.
                mRxAction.notifyAction();
            }
        });

        addPicLayout = findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        // Both start as now; onAppointment replaces them, and reportTask reads them only when
        // menuAppointment has text.
        calendarStart = Calendar.getInstance();
        calendarEnd = Calendar.getInstance();

        mHelper.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        menuAppointmentTop.setDefaultExtendText(getResources().getString(R.string.deal_imm));
        menuAppointment.setDefaultExtendText(getResources().getString(R.string.deal_imm));
        mPickerView = new RoundPickerView();

        projectCode = getIntent().getStringExtra("project_code");
        String name = getIntent().getStringExtra("project_name");
        // The Intent's project is applied only when both code and name are present, and it is
        // written to both layouts' menus so either one shows it.
        if (!TextUtils.isEmpty(projectCode) && !TextUtils.isEmpty(name)) {
            menuProjectTop.setDefaultExtendText(name);
            menuProject.setDefaultExtendText(name);
        }

        String typeName = getIntent().getStringExtra("type_name");
        String typeCode = getIntent().getStringExtra("type_code");
        // A preset task type likewise needs both name and code; businessTypeCode then drives
        // getPushImgTag and the check in onAppointStaff.
        if (!TextUtils.isEmpty(typeName)
                && !TextUtils.isEmpty(typeCode)) {
            menuTaskType.setDefaultExtendText(typeName);
            menuTaskTypeTop.setDefaultExtendText(typeName);
            businessTypeCode = typeCode;
        }

        // Fetches the picture requirement for the preset type; businessTypeCode is still null here
        // when no type was passed in.
        getPushImgTag(businessTypeCode);

        contactUserLayout = findViewById(R.id.contactUserLayout);
        mStaffButton = findViewById(R.id.staffRb);
        mUserButton = findViewById(R.id.userRb);
        picMustTips = findViewById(R.id.must_pic_tips);

        // All contact inputs start hidden; initPublicLayout, the resident button and the house and
        // project results reveal only the ones that apply.
        contactUserLayout.setVisibility(View.GONE);
        userNameEt.setVisibility(View.GONE);
        phoneEtTop.setVisibility(View.GONE);

        contactLayout.setVisibility(View.GONE);
        nameEt.setVisibility(View.GONE);
        phoneEt.setVisibility(View.GONE);

        initPublicLayout();
        initIM2TaskData();
        // Fetches the user's projects from the server, while initProjectSelector sets a default
        // from the cached list at once; neither path replaces a project that is already shown.
        requestProjects();
        initProjectSelector();
        // Registers hasEmptyData as the check behind notifyAction(); the subscriber turns its
        // Boolean into the submit button's enabled state.
        mRxAction.register(new RxAction.Reaction() {
            @Override
            public boolean reactObservable() {
                return !hasEmptyData();
            }
        }).build(new RxSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                setRightButtonEnable(aBoolean);
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });

        // Free-text fields only need to re-run validation; the name and phone fields below use
        // their own watchers, which do the same.
        addressEt.addTextChangedListener(notifyWatcher);
        houseEt.addTextChangedListener(notifyWatcher);
        phoneEtTop.addTextChangedListener(notifyWatcher);


        addressEt.clearFocus();
        houseEt.clearFocus();
        phoneEt.clearFocus();

        nameEt.clearFocus();
        userNameEt.clearFocus();
        nameEtTop.clearFocus();
        phoneEtTop.clearFocus();

        nameEt.addTextChangedListener(nameTextWatcher);
        phoneEt.addTextChangedListener(phoneTextWatcher);

        nameEtTop.addTextChangedListener(nameTextWatcher);
        phoneEtTop.addTextChangedListener(phoneTextWatcher);
        userNameEt.addTextChangedListener(nameTextWatcher);

        initPartner();
        // The contact name and phone from the Intent fill the lower fields after the watchers are
        // attached, so setting them also triggers validation.
        String name1 = getIntent().getStringExtra(CONTACT_NAME);
        String phone = getIntent().getStringExtra(CONTACT_PHONE);
        if (name1 != null) {
            nameEt.setText(name1);
        }
        if (phone != null) {
            phoneEt.setText(phone);
        }

        // An absent checkPersonnel is treated as "01" (staff or resident), which initCustomViews
        // shows as both buttons.
        checkPersonnel = getIntent().getStringExtra("checkPersonnel");
        if (TextUtils.isEmpty(checkPersonnel)) checkPersonnel = "01";
        initCustomViews();
        // Location permission is checked last. goLocation runs at once if permission is already
        // granted, otherwise after the grant callback. The project-type list is then fetched, for
        // HOUSE_TYPE only.
        checkLocationPermission();
        getZhanTuZhantuProjectList();
    }

    //是否占图项目
    private boolean isZhantuProiect;
    /**
     * Last list fetched by getZhanTuZhantuProjectList, kept so checkProjectType can run again
     * after the user picks another project. isZhantuProiect records whether projectCode is in it
     * and is sent to the task type picker.
     */
    private ArrayList<ZhantuProjectBean> zhantuProjectBeanList = new ArrayList<>();

    /**
     * Only HOUSE_TYPE reports fetch this list. On success the cache is replaced whole and checked
     * against the current project; on failure the flag is reset to false and the cache is left as
     * it was.
     */
    private void getZhanTuZhantuProjectList() {
        if (mType == HOUSE_TYPE) {
            HttpCall.getGalaxyApiService()
                    .getZhantuProject()
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<ArrayList<ZhantuProjectBean>>() {

                        @Override
                        public void onSuccess(ArrayList<ZhantuProjectBean> response) {
                            zhantuProjectBeanList.clear();
                            zhantuProjectBeanList.addAll(response);
                            checkProjectType(response);
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            isZhantuProiect = false;
                        }
                    });
        }

    }


    /**
     * Resets isZhantuProiect, then scans the list for projectCode. A match sets the flag and, if
     * the current task type is BUSSNISS_TYPE_CODE, clears the type back to the prompt. A null or
     * empty projectCode, an empty list, or any type other than HOUSE_TYPE leaves the flag false.
     */
    private void checkProjectType(ArrayList<ZhantuProjectBean> zhantuProjectBeansList) {
        LogUtil.e("wft ", "mType " + mType);
        isZhantuProiect = false;
        LogUtil.e("wft ", "projectCode " + projectCode + " businessTypeCode " + businessTypeCode);
        if (mType == HOUSE_TYPE
                && !TextUtils.isEmpty(projectCode)
                && zhantuProjectBeansList != null
                && zhantuProjectBeansList.size() > 0) {
            for (int i = 0; i < zhantuProjectBeansList.size(); i++) {
                // projectCode is known to be non-empty here, but each bean's projectCode must be
                // non-null because equals is called on it.
                if (zhantuProjectBeansList.get(i).projectCode.equals(projectCode)) {
                    isZhantuProiect = true;
                    LogUtil.e("wft ", "--- " + zhantuProjectBeansList.get(i).projectName + " isZhantuProiect " + isZhantuProiect);
                    if (!TextUtils.isEmpty(businessTypeCode) && BUSSNISS_TYPE_CODE.equals(businessTypeCode)) {
                        menuTaskType.setDefaultExtendText("请选择任务类型");
                        menuTaskTypeTop.setDefaultExtendText("请选择任务类型");
                        businessTypeCode = "";
                    }
                }
            }
        }
    }



    /**
     * Starts the location listener. Each fix is converted from GCJ-02 to Baidu coordinates and
     * stored in longitude and latitude, overwriting earlier fixes.
     */
    private void goLocation() {
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                count++;
                // 转换为百度地图坐标
                double[] doubles = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = doubles[0];
                latitude = doubles[1];
                // Stops listening once more than three callbacks have arrived or either converted
                // coordinate differs from the constant it is compared with. A fix that converts to
                // exactly that pair is retried, up to the fourth callback.
                if (count > 3 || longitude != 0.0065 || latitude != 0.006) {
                    destroyLocation();
                }
            }
        });
    }

    /**
     * With both location permissions granted it locates at once. Otherwise it shows an explanation
     * dialog whose Continue button requests them under LOCATION_PE_CODE; Cancel does nothing.
     */
    private void checkLocationPermission() {
        final String perms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经赋予过了相应的权限
            goLocation();
        } else {
            // 没有赋予相应的权限
            permissionTipsDialog = new PermissionTipsDialog(this, perms,
                    new PermissionTipsDialog.PermissionCallBack() {
                        @Override
                        public void onContinue() {
                            MyPermissionUtils.requestPermissions(TaskReportActivity.this, LOCATION_PE_CODE, perms);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        boolean permissionPermanentlyDenied =
                EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (permissionPermanentlyDenied) {
            // 判断用户是否点击了不再提醒。(检测该权限是否还可以申请)

            SetForPermissionDialog setForPermissionDialog = new SetForPermissionDialog(this, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }
            });
            setForPermissionDialog.show();
        } else if (requestCode == STORAGE_PE_CODE) {
            MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (requestCode == LOCATION_PE_CODE) {
            MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }

        if (requestCode == LOCATION_PE_CODE) {
            goLocation();
        } else if (requestCode == STORAGE_PE_CODE) {
            onSelectPictures();
        }
    }

    /**
     * 获取远程图片配置
     */
    private void getPushImgTag(String code) {
        // Asks the server whether the task type requires pictures and shows or hides the
        // required-picture marker; INVISIBLE keeps the marker's space in the layout. This call
        // does not trigger validation; the next notifyAction picks up the new mustUploadPicture.
        HttpCall.getGalaxyApiService()
                .getNeededImages(code)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<TaskPushImgResult>() {
                    @Override
                    public void onSuccess(TaskPushImgResult response) {
                        mustUploadPicture = response.isPushImgTag();
                        if (mustUploadPicture) {
                            picMustTips.setVisibility(View.VISIBLE);
                        } else {
                            picMustTips.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mustUploadPicture = false;
                        if (mustUploadPicture) {
                            picMustTips.setVisibility(View.VISIBLE);
                        } else {
                            picMustTips.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void initCustomViews() {
        // Maps checkPersonnel to the two buttons. "02" shows and selects staff only, and "03"
        // resident only. Any unknown code shows both with staff selected, while "01" shows both
        // and keeps the current selection.
        switch (checkPersonnel) {
            //选择工作人员或住户
            case "01":
                mStaffButton.setVisibility(View.VISIBLE);
                mUserButton.setVisibility(View.VISIBLE);
                break;
            //只工作人员
            case "02":
                mStaffButton.setVisibility(View.VISIBLE);
                mUserButton.setVisibility(View.GONE);
                mStaffButton.setSelected(true);
                mUserButton.setSelected(false);
                break;
            //只住户
            case "03":
                mStaffButton.setVisibility(View.GONE);
                mUserButton.setVisibility(View.VISIBLE);
                mUserButton.setSelected(true);
                mStaffButton.setSelected(false);
                break;
            default:
                mStaffButton.setVisibility(View.VISIBLE);
                mUserButton.setVisibility(View.VISIBLE);
                mStaffButton.setSelected(true);
                mUserButton.setSelected(false);
                break;
        }
    }

    //合作商报事
    private void initPartner() {
        // Partner reports hide the staff/resident check row entirely.
        if (mType == PARTNER_TYPE) {
            mCheckLayout.setVisibility(View.GONE);
        }
    }

    private void requestProjects() {
        // Loads the user's projects, caches them through mDao for initProjectSelector on later
        // openings, and sets the first one as the default if nothing is chosen yet. Failures are
        // ignored, which leaves any cached default in place.
        ApiService api = HttpManager.get().getApi(ApiService.class);
        mRxManager.addSubscription(api.getMyProjects(null),
                new RxSubscriber<ProjectsResponse>(this) {
                    @Override
                    protected void onSuccess(ProjectsResponse response) {
                        mDao.putSignInProjects(response);
                        initProjectName(response);
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }

    /**
     * Applies data carried over from an IM chat. The chat user's project and house are used only
     * when isTheSameProject is true, and the user's name and phone fill the contact fields in the
     * non-public layout. A text message becomes the description; an image message is downloaded,
     * saved as a JPEG and attached as a picture.
     */
    private void initIM2TaskData() {
        // The path is timestamped, so each download gets its own file under /Norronex.
        String photoPath = Environment.getExternalStorageDirectory().getPath() + "/Norronex" + "/temp" + System.currentTimeMillis() + ".jpg";
        UserInfoByRongId userInfo = getIntent().getParcelableExtra(USERINFOKEY);
        boolean isTheSameProject = getIntent().getBooleanExtra(ISTHESAMEPROJECTKEY, false);

        if (userInfo != null && userInfo.getMain_project() != null && isTheSameProject) {
            menuProjectTop.setDefaultExtendText(userInfo.getMain_project().getName());
            menuProject.setDefaultExtendText(userInfo.getMain_project().getName());
            projectCode = userInfo.getMain_project().getCode();
            // Choosing the IM project resets the house menu to the prompt, so a house from another
            // project cannot remain.
            menuHouse.setDefaultExtendText(getString(R.string.warn_pls_choose));
        }

        if (!isPublic) {
            if (userInfo != null && userInfo.getMain_house() != null && isTheSameProject) {
                menuHouse.setDefaultExtendText(userInfo.getMain_house().getName());
                houseCode = userInfo.getMain_house().getCode();
                nameEt.requestFocus();
                // A house taken from IM unlocks the contact fields, so the filled-in name and
                // phone stay editable.
                unlockContact();
            }
            if (userInfo != null) {
                selectedPhone = userInfo.getMobile();
                selectedName = userInfo.getFullname();
                nameEt.setText(selectedName);
                phoneEt.setText(selectedPhone);
                userNameEt.setText(selectedName);

                phoneEtTop.setText(selectedPhone);

                // Moves both cursors to the end of the filled-in text.
                phoneEt.setSelection(phoneEt.getText().length());
                nameEt.setSelection(nameEt.getText().length());
            }
        }

        //接收关联的消息
        if (getIntent().hasExtra(ISTEXTKEY)) {
            if (getIntent().getBooleanExtra(ISTEXTKEY, false)) {
                textarea.setText(getIntent().getStringExtra(MSGDETAILKEY));
            } else {
                // 获取图片
                ImageLoader.getInstance().loadImage(getIntent().getStringExtra(MSGDETAILKEY), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            //保存图片
                            File photoFile = new File(photoPath);
                            // Any file already at the path is removed first; if writing fails, the
                            // exception is printed and nothing is attached.
                            if (photoFile.exists()) {
                                photoFile.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            // Saved as JPEG at quality 80. The path is appended to the pictures
                            // only after a successful write.
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        photoPaths.add(photoPath);
                        addPicLayout.setPaths(photoPaths);
                    }
                });
            }

        }
    }

    /**
     * Sets up the public layout: shows the Top project, grid, contact and task type items, hides
     * the lower set, and wires the staff and resident buttons. Non-public reports return at once
     * and keep the layout as inflated.
     */
    private void initPublicLayout() {
        //根据类型显示相应界面
        //(true-公共， false-业委)

        if (!isPublic) return;
        addressLayout.setVisibility(View.VISIBLE);
        mAddressParent.setVisibility(View.VISIBLE);
        addressEt.setVisibility(View.VISIBLE);

        menuProjectTop.setVisibility(View.VISIBLE);
        menuGrid.setVisibility(View.VISIBLE);
        nameEtTop.setVisibility(View.VISIBLE);
        phoneEtTop.setVisibility(View.VISIBLE);
        menuTaskTypeTop.setVisibility(View.VISIBLE);
        menuAppointmentTop.setVisibility(View.VISIBLE);

        menuProject.setVisibility(View.GONE);
        menuHouse.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        nameEt.setVisibility(View.GONE);
        phoneEt.setVisibility(View.GONE);

        menuTaskType.setVisibility(View.GONE);
        menuAppointment.setVisibility(View.GONE);


        // Staff mode shows the grid item and hides the resident house and contact fields. Grid
        // details appear only when a grid keeper is chosen, meaning the grid text is neither empty
        // nor the str_public_grid_hint prompt.
        mStaffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserButton.setSelected(false);
                mStaffButton.setSelected(true);
                isSelectUser = false;
                menuGrid.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(menuGrid.getExtendText()) &&
                        !getResources().getString(R.string.str_public_grid_hint).equals(menuGrid.getExtendText())) {
                    mGridParent.setVisibility(View.VISIBLE);
                } else {
                    mGridParent.setVisibility(View.GONE);
                }
                menuHouseTop.setVisibility(View.GONE);
                contactUserLayout.setVisibility(View.GONE);
                userNameEt.setVisibility(View.GONE);
                phoneEtTop.setVisibility(View.GONE);
                mRxAction.notifyAction();
            }
        });


        // Resident mode hides the grid and shows the house, name and phone fields. The contact row
        // appears only if menuHouseTop already holds a house rather than the select_house_tips
        // prompt. Hidden fields drop out of hasEmptyData, so switching modes changes what is
        // required.
        mUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserButton.setSelected(true);
                mStaffButton.setSelected(false);
                isSelectUser = true;
                menuGrid.setVisibility(View.GONE);
                mGridParent.setVisibility(View.GONE);

                menuHouseTop.setVisibility(View.VISIBLE);
                userNameEt.setVisibility(View.VISIBLE);
                phoneEtTop.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(menuHouseTop.getExtendText()) &&
                        !getResources().getString(R.string.select_house_tips).equals(menuHouseTop.getExtendText())
                ) {
                    contactUserLayout.setVisibility(View.VISIBLE);
                } else {
                    contactUserLayout.setVisibility(View.GONE);
                }
                mRxAction.notifyAction();
            }
        });
        // The initial state matches a staff click, except that isSelectUser is already false and
        // no validation is triggered.
        mStaffButton.setSelected(true);
        menuGrid.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(menuGrid.getExtendText()) &&
                !getResources().getString(R.string.str_public_grid_hint).equals(menuGrid.getExtendText())) {
            mGridParent.setVisibility(View.VISIBLE);
        } else {
            mGridParent.setVisibility(View.GONE);
        }
        menuHouseTop.setVisibility(View.GONE);
        contactUserLayout.setVisibility(View.GONE);
        userNameEt.setVisibility(View.GONE);
        phoneEtTop.setVisibility(View.GONE);
        nameEtTop.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化调用-具体项目
     */
    private void initProjectSelector() {
        // Uses the cached project list, if there is one, to set a default project before the
        // network result arrives.
        ProjectsResponse response = mDao.getSignInProjects();
        if (response == null) return;
        initProjectName(response);
    }

    /**
     * Sets the first project of the first group as the default. It returns early when a visible
     * project item already shows anything other than the warn_pls_choose prompt, so choices from
     * the Intent, IM data or the user are kept. An empty result list or group leaves everything
     * unchanged.
     */
    private void initProjectName(ProjectsResponse response) {
        if (menuProjectTop.getVisibility() == View.VISIBLE
                && !getString(R.string.warn_pls_choose).equals(menuProjectTop.getExtendText())) {
            return;
        }

        if (menuProject.getVisibility() == View.VISIBLE
                && !getString(R.string.warn_pls_choose).equals(menuProject.getExtendText())) {
            return;
        }


        if (response.getResult().size() > 0) {
            if (response.getResult().get(0).projects.size() > 0) {
            projectCode = response.getResult().get(0).projects.get(0).project_code;
            String projectName1 = response.getResult().get(0).projects.get(0).project_name;
            menuProjectTop.setDefaultExtendText(projectName1);
            menuProject.setDefaultExtendText(projectName1);
            }
        }

    }

    /**
     * Returns true when anything required is missing. A required picture is checked first. After
     * that each field counts only if visible (see isEmpty), so one expression serves both layouts.
     * The name, phone and house checks read whichever of the paired lower or Top fields applies,
     * using the Top one when the lower one is hidden. The grid keeper is required unless firstType
     * is BUCR07.
     */
    private boolean hasEmptyData() {
        boolean isGridMust = isEmpty(menuGrid);
        if ("BUCR07".equals(firstType)) isGridMust = false;

        Logger.e("menuAppointmentTop:" + isEmpty(menuAppointmentTop));
        Logger.e("menuProjectTop:" + isEmpty(menuProjectTop));
        Logger.e("menuProject:" + isEmpty(menuProject));
        Logger.e("addressEt:" + isEmpty(addressEt));
        Logger.e("nameEt:" + isEmpty(nameEt));
        Logger.e("phoneEt:" + isEmpty(phoneEt));
        Logger.e("menuTaskType:" + isEmpty(menuTaskType));
        Logger.e("menuHouse:" + isEmpty(menuHouse));
        Logger.e("textarea:" + isEmpty(textarea));
        Logger.e("menuAppointStaff:" + isEmpty(menuAppointStaff));
        Logger.e("houseEt:" + isEmpty(houseEt));
        Logger.e("isGridMust:" + isGridMust);
        if (mustUploadPicture && photoPaths.size() == 0) return true;
        return isEmpty(menuAppointmentTop)
                || isEmpty(menuProjectTop)
                || isGridMust
                || isEmpty(menuProject)
                || isEmpty(addressEt)
                || (nameEt.getVisibility() == View.VISIBLE ? isEmpty(nameEt) : isEmpty(nameEtTop))
                || (phoneEt.getVisibility() == View.VISIBLE ? isEmpty(phoneEt) : isEmpty(phoneEtTop))
                || isEmpty(menuTaskType)
                || isEmpty(userNameEt)
                || (menuHouse.getVisibility() == View.VISIBLE ? isEmpty(menuHouse) : isEmpty(menuHouseTop))
                || isEmpty(textarea)
                || isEmpty(menuAppointStaff)
                || isEmpty(houseEt)
                ;
    }

    /**
     * A view counts as empty only if it is visible. An EditText is empty when it has no text. A
     * BlockMenuItem is empty with no text or when it shows warn_pls_choose, select_house_tips or
     * select_task_tips. Any other view type is never empty; for example, a hidden menuHouse with
     * no text never blocks submission.
     */
    private boolean isEmpty(View view) {
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (view instanceof EditText) {
            return isVisible && TextUtils.isEmpty(((EditText) view).getText().toString()) ? true : false;
        } else if (view instanceof BlockMenuItem) {
            String content = ((BlockMenuItem) view).getExtendText();
            return isVisible
                    && (TextUtils.isEmpty(content)
                    || content.equals(getString(R.string.warn_pls_choose))
                    || getString(R.string.select_house_tips).equals(content)
                    || getString(R.string.select_task_tips).equals(content)) ? true : false;
        } else if (view instanceof Textarea) {
            return isVisible && TextUtils.isEmpty(((Textarea) view).getText()) ? true : false;
        }
        return false;
    }

    /**
     * Handles every picker's result. Only RESULT_OK results fill fields; a cancelled resident pick
     * is the one other case handled. notifyAction runs at the end in every case, so the form is
     * validated again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A new task type shows its name, stores its code, applies checkPersonnel (default
                // "01") to the staff and resident buttons, and fetches again whether pictures are
                // required.
                case TASK_TYPE_REQUEST_CODE:
                    menuTaskType.setDefaultExtendText(data.getStringExtra("type"));
                    menuTaskTypeTop.setDefaultExtendText(data.getStringExtra("type"));
                    businessTypeCode = data.getStringExtra("code");
                    checkPersonnel = data.getStringExtra("checkPersonnel");
                    if (TextUtils.isEmpty(checkPersonnel)) checkPersonnel = "01";
                    initCustomViews();
                    getPushImgTag(businessTypeCode);
                    break;
                case HOUSE_REQUEST_CODE:
                    String houseName = data.getStringExtra("name");
                    // The shown address is built from the current Top project text and the house
                    // name through StringUtils.removeRepeatLinkStr.
                    String address = StringUtils.removeRepeatLinkStr(menuProjectTop.getExtendText(), houseName);
                    menuHouseTop.setDefaultExtendText(address);
                    menuHouse.setDefaultExtendText(address);
                    houseCode = data.getStringExtra("code");
                    // The previous house's contacts are cleared and unlocked, so they can be
                    // entered for the new house.
                    nameEt.setText("");
                    userNameEt.setText("");
                    phoneEt.setText("");
                    phoneEtTop.setText("");
                    nameEt.requestFocus();
                    unlockContact();

                    //仅针对占图项目合作商报事
                    if (mType == HOUSE_TYPE) {
                        contactLayout.setVisibility(View.VISIBLE);
                        nameEt.setVisibility(View.VISIBLE);
                        phoneEt.setVisibility(View.VISIBLE);

                    }
                    // In the public layout, the contact row appears once the house menu holds text
                    // that is neither empty nor warn_pls_choose.
                    if (isPublic) {
                        if (!TextUtils.isEmpty(menuHouseTop.getExtendText()) &&
                                !getResources().getString(R.string.warn_pls_choose).equals(menuHouseTop.getExtendText())) {
                            contactUserLayout.setVisibility(View.VISIBLE);
                        } else {
                            contactUserLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case RESIDENT_REQUEST_CODE:
                    // A missing id yields -1 and a toast; otherwise the resident's name and phone
                    // fill both layouts' fields.
                    userId = data.getIntExtra("id", -1);
                    if (userId == -1) {
                        ToastUtil.toast("该房屋下没人");
                    } else {
                        selectedPhone = data.getStringExtra("mobile");
                        selectedName = data.getStringExtra("name");
                        //选择住户后锁定联系人信息
                        isLocked = true;
                        nameEt.setText(selectedName);
                        userNameEt.setText(selectedName);
                        phoneEt.setText(selectedPhone);
                        phoneEtTop.setText(selectedPhone);
                        phoneEt.requestFocus();
                        phoneEt.setSelection(phoneEt.getText().length());
                        nameEt.addTextChangedListener(nameTextWatcher);
                        phoneEt.addTextChangedListener(phoneTextWatcher);
                        // TYPE_NULL locks the two lower fields. Tapping them then asks for
                        // confirmation through onContactClickListener before unlockContact
                        // restores text and phone input.
                        nameEt.setInputType(InputType.TYPE_NULL);
                        phoneEt.setInputType(InputType.TYPE_NULL);
                    }
                    break;
                case PROJECT_REQUEST_CODE:
                    // A new project is shown in both menus, and the house, grid keeper and grid
                    // contact are reset so none of them refers to the old project.
                    menuProjectTop.setDefaultExtendText(data.getStringExtra("name"));
                    menuProject.setDefaultExtendText(data.getStringExtra("name"));
                    projectCode = data.getStringExtra("code");
                    menuHouse.setDefaultExtendText(getString(R.string.warn_pls_choose));

                    menuHouseTop.setDefaultExtendText(getString(R.string.warn_pls_choose));
                    houseCode = null;

                    gridCode = null;
                    menuGrid.setDefaultExtendText(getString(R.string.str_public_grid_hint));
                    nameEtTop.setText("");
                    mGridParent.setVisibility(View.GONE);
                    if ("其他项目".equals(data.getStringExtra("name"))) {
                        isOther = true;
                    } else {
                        isOther = false;
                    }
                    if (!isPublic) {
                        // In the non-public layout, a result without a code swaps the house picker
                        // for the free-text house field; reportTask then sends house_name instead
                        // of address.
                        mHouseParent.setVisibility(projectCode == null ? View.VISIBLE : View.GONE);
                        houseEt.setVisibility(projectCode == null ? View.VISIBLE : View.GONE);
                        menuHouse.setVisibility(projectCode != null ? View.VISIBLE : View.GONE);
                    }

                    //非合作商，只有在选择自定义项目类型时才显示联系人
                    if (isOther && mType == HOUSE_TYPE) {
                        contactLayout.setVisibility(View.VISIBLE);
                        nameEt.setVisibility(View.VISIBLE);
                        phoneEt.setVisibility(View.VISIBLE);

                    }

                    //选择完项目后，判断当前项目是否为占图项目
                    checkProjectType(zhantuProjectBeanList);
                    break;
                case GRID_KEEPER_REQUEST_CODE:
                    // The grid keeper fills the grid menu and the Top name, and its name and phone
                    // also go into the lower contact fields.
                    GridKeeperResponse.Result gridKeeper = (GridKeeperResponse.Result) data.getSerializableExtra("gridKeeper");
                    gridCode = gridKeeper.code;
                    menuGrid.setDefaultExtendText(gridKeeper.name);
                    nameEtTop.setText(gridKeeper.housekeeperName);
                    mGridParent.setVisibility(View.VISIBLE);
                    nameEt.setText(gridKeeper.housekeeperName);
                    phoneEt.setText(gridKeeper.housekeeperPhone);
                    break;
                case APPOINT_STAFF_REQUEST_CODE:
                    // Shows the chosen staff member and keeps their id as an Integer tag, which
                    // reportTask reads back as appoint_staff.
                    StaffsOnDutyResponse.Result staff = data.getParcelableExtra("APPOINT_STAFF");
                    menuAppointStaff.setVisibility(View.VISIBLE);
                    menuAppointStaff.setDefaultExtendText(staff.getFullname());
                    menuAppointStaff.setTag(Integer.valueOf(staff.getId()));
                    break;
                case REQUEST_TAKE_WATER_IMAGE:
                    if (resultCode != RESULT_OK) return;
                    String waterImgPath = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(waterImgPath);
                    addPicLayout.setPaths(photoPaths);
                    break;
                case REQUEST_CODE_CHOOSE:
                    // Album picks are appended to the earlier pictures; onSelectPictures limits
                    // the count so the total stays within addPicLayout's maximum.
                    photoPaths.addAll(Matisse.obtainPathResult(data));
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The preview returns the remaining photos, which replace the list entirely;
                    // no data means none remain.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                        break;
                    }
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(selectedPhotos);
                    addPicLayout.setPaths(photoPaths);
                    break;
            }
        } else if (requestCode == RESIDENT_REQUEST_CODE) {
            //(true-公共， false-业委)
            if (isPublic && !isDirectSelectReisdent) {
                menuHouse.setDefaultExtendText(getString(R.string.warn_pls_choose));
                menuHouseTop.setDefaultExtendText(getString(R.string.warn_pls_choose));
                houseCode = null;
            }
        }
        mRxAction.notifyAction();
    }


    /**
     * 提交上报任务
     */
    private void reportTask() {
        // Builds the request map from the visible layout and submits it. With no photos the report
        // is posted directly. Otherwise photoPaths are uploaded first, and the flatMap adds the
        // returned URLs as a comma-separated "images" entry before posting. A response code of
        // 1000 shows the server's error and keeps the form open; any other response shows success
        // and closes the activity.
        ApiService api = HttpManager.get().getApi(ApiService.class);
        final Map<String, Object> map = new HashMap<>();

        // The free-text house name replaces the address when it is visible. Otherwise the public
        // layout sends the typed address and the other layout sends the chosen house text.
        if (houseEt.getVisibility() == View.VISIBLE) {
            map.put("house_name", houseEt.getText().toString());
        } else {
            map.put("address", isPublic ? addressEt.getText().toString() : menuHouse.getExtendText());
        }

        // Public reports send the Top contact fields only in resident mode. HOUSE_TYPE always
        // sends the lower fields, and other non-public reports send them only in resident mode.
        if (isPublic) {
            if (isSelectUser) {
                map.put("contact", userNameEt.getText().toString());
                map.put("mobile", phoneEtTop.getText().toString());
            }
        } else {
            if (mType == HOUSE_TYPE) {
                map.put("contact", nameEt.getText().toString());
                map.put("mobile", phoneEt.getText().toString());
            } else {

                //公共报事
                if (isSelectUser) {
                    map.put("contact", nameEt.getText().toString());
                    map.put("mobile", phoneEt.getText().toString());
                }
            }
        }

        if (project_log_id != 0) {
            map.put("project_log_id", project_log_id);
        }

        map.put("business_type", businessTypeCode);

        // house_code is always put for HOUSE_TYPE and otherwise only in resident mode; a null code
        // is still put in the map.
        if (mType == HOUSE_TYPE) {
            map.put("house_code", houseCode);
        } else {
            if (isSelectUser) {
                map.put("house_code", houseCode);
            }
        }
        // project_code and grid_code may be null; for example, grid_code is null until a grid
        // keeper is chosen.
        map.put("project_code", projectCode);
        map.put("grid_code", gridCode);
        map.put("content", textarea.getText().toString());

        map.put("latitude", latitude);//纬度
        map.put("longitude", longitude);//经度

        // Appointment times are sent only when the lower appointment item has text. When it shows
        // finish_task, the start is cut to the current hour and the end is one hour later: at
        // 14:37:20 the window becomes 14:00:00 to 15:00:00.
        if (!TextUtils.isEmpty(menuAppointment.getExtendText())) {
            if (getResources().getString(R.string.finish_task).equals(menuAppointment.getExtendText())) {
                Calendar current = Calendar.getInstance();
                current.set(Calendar.MINUTE, 0);
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);
                calendarStart = current;
                Calendar end = (Calendar) current.clone();
                end.set(Calendar.HOUR, end.get(Calendar.HOUR) + 1);
                calendarEnd = end;
            }

            map.put("appointment_start_time",
                    TimeUtil.get(calendarStart.getTime(), "yyyy-MM-dd HH:mm:ss"));
            map.put("appointment_end_time",
                    TimeUtil.get(calendarEnd.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        imageUrls.clear();
        if (!(imageUrls == null || imageUrls.isEmpty())) {
            map.put("images", StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        // appoint_staff is sent only when the staff item is visible. Validation then requires it
        // to show a name, and the tag is set together with that name.
        if (menuAppointStaff.getVisibility() == View.VISIBLE) {
            map.put("appoint_staff", (Integer) menuAppointStaff.getTag());
        }
        Observable obs;
        if (photoPaths.isEmpty()) {
            obs = api.reportTask(map);
        } else {
            // The map is final so the flatMap callback can add the image URLs after the upload
            // completes.
            obs = RxCosUploader.getImageObservable(photoPaths)
                    .flatMap(new Function<List<String>, ObservableSource<ReportTaskResponse>>() {
                        @Override
                        public ObservableSource<ReportTaskResponse> apply(List<String> strings) throws Exception {
                            imageUrls.addAll(strings);
                            if (!(imageUrls == null || imageUrls.isEmpty())) {
                                map.put("images", StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
                            }
                            return api.reportTask(map);
                        }
                    });
        }

        mRxManager.addSubscription(obs,
                new RxSubscriber<ReportTaskResponse>(this) {
                    @Override
                    protected void onSuccess(ReportTaskResponse response) {
                        if (response != null && response.getCode() == 1000) {
                            ToastUtil.toast(TaskReportActivity.this,response.getError());
                            return;
                        }
                        ToastUtil.toastImgMsg(TaskReportActivity.this, 0, getString(R.string.submit_report_suc));
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only ApiException failures produce a message, with the HTTP code in
                        // parentheses, for example "message(500)".
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            ToastUtil.toast(apiException.getMessage() + "(" + apiException.getHttpCode() + ")");
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }

                });
    }

    /**
     * 业委/合作商选择项目
     */
    public void onProject(View view) {
        // Opens the project picker; SHOW_OTHERS is true only for the non-public layout.
        Intent intent = new Intent(this, ProjectSelectDialogActivity.class);
        //(true-公共， false-业委)
        intent.putExtra("SHOW_OTHERS", !isPublic);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    /**
     * The grid keeper picker needs a project code and receives it as projectCode.
     */
    public void onGrid(View view) {
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_project_first));
            return;
        }
        Intent intent = new Intent(this, GridSelectKeeperDialogActivity.class);
        intent.putExtra("projectCode", projectCode);
        startActivityForResult(intent, GRID_KEEPER_REQUEST_CODE);
    }

    /**
     * The task type picker receives firstType, isOther as "type", and whether the current project
     * is in the fetched project list.
     */
    public void onTaskType(View view) {
        Intent intent = new Intent(this, TaskSelectDialogActivity.class);
        intent.putExtra("firstType", firstType);
        intent.putExtra("type", isOther);
        intent.putExtra("isZhantuProiect", isZhantuProiect);
        LogUtil.e("wft ", " isZhantuProiect :" + isZhantuProiect);
        startActivityForResult(intent, TASK_TYPE_REQUEST_CODE);
    }

    /**
     * Requires a project: the call stops when the Top project text is "请选择" or projectCode is
     * empty. The building picker receives the Top project text and the code.
     */
    public void onHouse(View view) {
        if ("请选择".equals(menuProjectTop.getExtendText()) || TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_project_first));
            return;
        }
        //合作商增加项目名称传递
        Intent intent = new Intent(this, BuildingSelectActivity.class);
        intent.putExtra("projectName", menuProjectTop.getExtendText());
        intent.putExtra("projectCode", projectCode);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);
    }

    /**
     * Records whether a view triggered the call, then opens the resident picker for the current
     * house; without a house code it only shows a toast.
     */
    public void onResident(View view) {
        isDirectSelectReisdent = view == null ? false : true;
        if (TextUtils.isEmpty(houseCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_house_first));
            return;
        }
        Intent intent = new Intent(this, ResidentSelectDialogActivity.class);
        intent.putExtra("houseCode", houseCode);
        startActivityForResult(intent, RESIDENT_REQUEST_CODE);
    }

    // 公共修改约见时间
    public void onAppointment(View view) {
        // Shows the time picker; the last argument is true for HOUSE_TYPE. The chosen range, or
        // the finish text if one is returned, appears on both appointment items. For HOUSE_TYPE, a
        // start not earlier than now that is not finish_task hides the appoint-staff item, which
        // removes it from validation and from the request; any other choice shows it.
        AppUtils.hideKeyBoard(this);
        mPickerView.showTaskTimer(this, getResources().getString(R.string.deal_time), new RoundPickerView.OnTaskTimeSelectListener() {
            @Override
            public void select(Calendar startCal, Calendar endCal, String finishTime) {
                calendarStart = startCal;
                calendarEnd = endCal;
                menuAppointment.setDefaultExtendText(TextUtils.isEmpty(finishTime) ? TimeUtil.getAppointment(startCal.getTime(), endCal.getTime()) : finishTime);
                menuAppointmentTop.setDefaultExtendText(TextUtils.isEmpty(finishTime) ? TimeUtil.getAppointment(startCal.getTime(), endCal.getTime()) : finishTime);
                //合作商报事
                if(mType == HOUSE_TYPE){
                    //约见时间不早于当前时间且未办结时隐藏指派人员
                    if (calendarStart.getTimeInMillis() >= System.currentTimeMillis()
                            && !getString(R.string.finish_task).equals(finishTime)) {
                        menuAppointStaff.setVisibility(View.GONE);
                    } else {
                        menuAppointStaff.setVisibility(View.VISIBLE);
                    }
                }
                mRxAction.notifyAction();


            }
        }, mType == 1);
    }

    /**
     * 合作商选择指派人员
     */
    public void onAppointStaff(View view) {
        // The staff picker needs a task type and then a project, checked in that order; both codes
        // are passed to TaskAssignActivity.
        if (TextUtils.isEmpty(businessTypeCode)) {
            ToastUtil.toast(TaskReportActivity.this, getString(R.string.warn_pls_chose_business_type_first));
            return;
        }
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(TaskReportActivity.this, getString(R.string.warn_pls_chose_project_first));
            return;
        }
        Intent intent = new Intent(TaskReportActivity.this, TaskAssignActivity.class);
        intent.putExtra("BUSINESS_TYPE", businessTypeCode);
        intent.putExtra("PROJECT_CODE", projectCode);
        startActivityForResult(intent, APPOINT_STAFF_REQUEST_CODE);
        mRxAction.notifyAction();
    }

    /**
     * Parents of the address and free-text house fields; mHouseParent is toggled together with
     * houseEt when a project result arrives.
     */
    private ConstraintLayout mAddressParent;
    private ConstraintLayout mHouseParent;
    /**
     * Request code for the album picker, whose result is appended to photoPaths.
     */
    private static final int REQUEST_CODE_CHOOSE = 11111;

    @Override
    public void onPreview(int position, boolean removable) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", removable);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    private void onSelectPictures() {
        // isOnlyWater is true in the public layout and otherwise true unless firstType is BUCR02.
        // maxSelectable is what remains of the layout's limit: with a maximum of 9 and 3 pictures
        // attached, 6 more can be chosen.
        boolean isOnlyWater = isPublic ? true : !"BUCR02".equals(firstType);
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .isOnlyWater(isOnlyWater)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onPick() {
        new BottomSheet.Builder(this)
                .sheet(R.menu.pick_photo)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.water_album:
                                final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (EasyPermissions.hasPermissions(TaskReportActivity.this, perms)) {
                                    onSelectPictures();
                                } else {
                                    permissionTipsDialog = new PermissionTipsDialog(TaskReportActivity.this,
                                            perms,
                                            new PermissionTipsDialog.PermissionCallBack() {
                                                @Override
                                                public void onContinue() {
                                                    MyPermissionUtils.requestPermissions(TaskReportActivity.this, STORAGE_PE_CODE, perms);
                                                }
                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                    if (permissionTipsDialog != null) {
                                        permissionTipsDialog.show();
                                    }
                                }
                                break;
                            case R.id.water_camera:
                                CameraActivity.start(TaskReportActivity.this, REQUEST_TAKE_WATER_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();

    }

    /**
     * Does nothing while the contact is unlocked. Once a resident's details are locked in, tapping
     * the name or phone asks for confirmation and unlocks on the right button.
     */
    private View.OnClickListener onContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLocked) {
                final TextDialog textDialog = new TextDialog(TaskReportActivity.this);
                textDialog.setMessage(getString(R.string.warn_confirm_change_contact));
                textDialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockContact();
                        textDialog.cancel();
                    }
                });
                textDialog.show();
            }
        }
    };

    /**
     * Restores text and phone input after TYPE_NULL locked the fields; the current text is kept.
     */
    private void unlockContact() {
        isLocked = false;
        nameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public CharSequence getTopTitle() {
        String extraTitle = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(extraTitle) ? getString(R.string.title_task_report) : extraTitle;
    }

    /**
     * Shared by the address, house and Top phone fields; any edit runs validation again.
     */
    TextWatcher notifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mRxAction.notifyAction();
        }
    };

    /**
     * Attached to nameEt, nameEtTop and userNameEt, so edits in any name field run validation
     * again.
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mRxAction.notifyAction();
        }
    };

    /**
     * Attached to phoneEt and phoneEtTop; each edit runs validation again.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mRxAction.notifyAction();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears mRxAction after the base class has torn down.
        mRxAction.clear();

    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_task_report;
    }
}
