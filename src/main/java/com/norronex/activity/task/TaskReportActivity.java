/*
 * Builds a task report form, optionally uploads attached photos to Qiniu, and then posts the
 * report to the tasks endpoint. onCreate binds the views, then calls initPublicLayout,
 * initProjectSelector and initIM2TaskData in that order. initPublicLayout chooses between the
 * public widget set (the views ending in Top, plus the address field) and the private set (house,
 * resident and contact fields). Choices made in child pickers come back through onActivityResult,
 * which stores project, house, grid and business-type codes in fields that reportTask later copies
 * into the request. Submitting validates the form, then calls reportTask directly or only after
 * every upload has succeeded; the submit button stays disabled while work is in flight.
 */
package com.norronex.activity.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.camera.WaterCameraActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.RepairDateTimePickerDialog;
import com.norronex.commonview.TextDialog;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.ReportTaskParam;
import com.norronex.http.response.GridKeeperResponse;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.ReportTaskResponse;
import com.norronex.http.response.StaffsOnDutyResponse;
import com.norronex.retrofit.result.UserInfoByRongId;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

/**
 * 任务报修
 */
public class TaskReportActivity extends BaseActivity implements OnPreviewListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct from one another and from the PhotoPicker code 233 handled there.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final static int TASK_TYPE_REQUEST_CODE = 1;
    @SuppressWarnings("FieldCanBeLocal")
    private final static int HOUSE_REQUEST_CODE = 2;
    @SuppressWarnings("FieldCanBeLocal")
    private final static int RESIDENT_REQUEST_CODE = 3;
    @SuppressWarnings("FieldCanBeLocal")
    private static final int PROJECT_REQUEST_CODE = 5;
    private static final int GRID_KEEPER_REQUEST_CODE = 6;
    private static final int APPOINT_STAFF_REQUEST_CODE = 7;
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private final static int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * Intent extra keys read by initIM2TaskData: MSGDETAILKEY holds either text or an image URI
     * depending on ISTEXTKEY, and ISTHESAMEPROJECTKEY gates whether the project and house from the
     * USERINFOKEY user info are applied.
     */
    public static String MSGDETAILKEY = "messageDetailKey";
    public static String ISTEXTKEY = "isTextKey";
    public static String USERINFOKEY = "userInfoKey";
    public static String ISTHESAMEPROJECTKEY = "isTheSameProjectKey";
    /**
     * Read once in onCreate; it decides which widget set is visible, and therefore which fields
     * hasEmptyData checks and which ones reportTask reads.
     */
    private boolean isPublic;
    /**
     * Widgets ending in Top belong to the public layout and their unsuffixed twins to the private
     * one; picker results are usually written to both so whichever set is visible shows the
     * choice.
     */
    private BlockMenuItem menuTaskTypeTop;
    private BlockMenuItem menuAppointmentTop;
    private BlockMenuItem menuHouseTop;
    private EditText nameEtTop;
    private EditText phoneEtTop;
    private BlockMenuItem menuTaskType;
    private BlockMenuItem menuResident;
    private EditText nameEt;
    private EditText phoneEt;
    private View contactLayout;
    private EditText addressEt;
    private View addressLayout;
    private Textarea textarea;
    /**
     * Local paths shown in addPicLayout; the size sets the upload count in uploadImages and the
     * remaining pick capacity in onPick.
     */
    private ArrayList<String> photoPaths;
    private BlockMenuItem menuHouse;
    private BlockMenuItem menuAppointment;
    private BlockMenuItem menuAppointStaff;
    private BlockMenuItem menuProjectTop;
    private BlockMenuItem menuProject;
    private BlockMenuItem menuGrid;
    private RepairDateTimePickerDialog datePickerDialog;
    /**
     * Set only by the date picker callback; reportTask reads them whenever menuAppointment has
     * text.
     */
    private Calendar calendarStart;
    private Calendar calendarEnd;
    private String firstType;
    /**
     * Codes sent with the report; they stay null until a picker or a prefill sets them, and a new
     * project choice resets houseCode and gridCode to null.
     */
    private String houseCode;
    private String projectCode;
    private String gridCode;
    private String businessTypeCode;
    /**
     * Keys of successfully uploaded photos, joined with commas into the request; cleared when any
     * upload in a batch fails.
     */
    private ArrayList<String> imageUrls;
    private AddPicLayout addPicLayout;
    /**
     * Uploads not yet completed in the current batch; the batch outcome is decided when it reaches
     * zero.
     */
    private int unHandleImagesCount;
    private View rightBtn;
    /**
     * Name and phone of the last chosen resident; the text watchers compare edits against these
     * values.
     */
    private String selectedName;
    private String selectedPhone;
    /**
     * True after a resident is picked, while both contact fields have input type 0 so they cannot
     * be typed into; tapping them then offers to unlock.
     */
    private boolean isLocked;
    private RadioGroup reportPeopleTypeRg;
    private EditText userNameEt;
    private LinearLayout contactUserLayout;
    /**
     * True when the resident picker was opened by a click and false when it was opened
     * automatically after a house pick; decides whether a cancelled resident pick clears the
     * house.
     */
    private boolean isDirectSelectReisdent;
    private View scrollView;
    /**
     * Id returned by the resident picker, or -1 when the result carried no id.
     */
    private int userId;
    /**
     * Acts only while the contact is locked; the right button of the confirmation dialog restores
     * editable input types through unlockContact and closes the dialog.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_report);
        setRightBtnText(getString(R.string.btn_submit));
        rightBtn = findViewById(R.id.btn_right);
        // The dialog comes from the base activity and is shown during submission; making it
        // non-cancelable stops Back from dismissing it mid-request.
        dialog.setCancelable(false);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);

        // Forwarded to the task type picker and checked in onPick to decide whether only
        // watermarked images may be picked.
        firstType = getIntent().getStringExtra("firstType");
        isPublic = getIntent().getBooleanExtra("isPublic", false);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.title_task_report);
        }
        setTitle(title);

        addressLayout = findViewById(R.id.address_layout);
        contactLayout = findViewById(R.id.contact_layout);
        addressEt = findViewById(R.id.et_address);

        menuTaskTypeTop = findViewById(R.id.menu_task_type_top);
        menuAppointmentTop = findViewById(R.id.menu_appointment_top);
        menuHouseTop = findViewById(R.id.menu_house_top);
        userNameEt = findViewById(R.id.et_contact_user_top);

        menuProjectTop = findViewById(R.id.menu_project_top);
        menuGrid = findViewById(R.id.menu_grid);
        menuProject = findViewById(R.id.menu_project);
        menuHouse = findViewById(R.id.menu_house);
        menuTaskType = findViewById(R.id.menu_task_type);
        menuResident = findViewById(R.id.menu_resident);
        menuAppointment = findViewById(R.id.menu_appointment);
        menuAppointStaff = findViewById(R.id.menu_appoint_staff);
        nameEt = findViewById(R.id.et_contact);
        phoneEt = findViewById(R.id.et_phone);
        nameEt.setOnClickListener(onContactClickListener);
        phoneEt.setOnClickListener(onContactClickListener);
        {
            Spannable wordtoSpan = new SpannableString(getString(R.string.hint_input_contact_name_star));
            // Colours the single character at index 5 of the hint red; setSpan throws if the
            // resource string is shorter than 6 characters, so the offsets must follow any change
            // to the string.
            wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameEt.setHint(wordtoSpan);
        }
        {
            Spannable wordtoSpan = new SpannableString(getString(R.string.hint_input_contact_phone_star));
            wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEt.setHint(wordtoSpan);
        }
        nameEtTop = findViewById(R.id.et_contact_top);
        phoneEtTop = findViewById(R.id.et_phone_top);

        textarea = findViewById(R.id.et_detail_desc);
        {
            Spannable wordtoSpan = new SpannableString(getString(R.string.hint_input_detail_desc_star));
            // Same red marker, but at index 7 of this hint.
            wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textarea.setHint(wordtoSpan);
        }
        addPicLayout = findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // An empty text from the dialog means the label is built from the start and end times.
        // Non-empty text also shows the appoint-staff item and empty text hides it, which adds or
        // removes that item from hasEmptyData and from the request.
        datePickerDialog = new RepairDateTimePickerDialog(this, new RepairDateTimePickerDialog.OnCalendarSetListener() {
            @Override
            public void onCalendarSet(Calendar cal_start, Calendar cal_end, String text) {
                calendarStart = cal_start;
                calendarEnd = cal_end;
                menuAppointment.setExtendText(TextUtils.isEmpty(text) ? TimeUtil.getAppointment(cal_start.getTime(), cal_end.getTime()) : text);
                menuAppointmentTop.setExtendText(TextUtils.isEmpty(text) ? TimeUtil.getAppointment(cal_start.getTime(),
                        cal_end.getTime()) : text);
                menuAppointStaff.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });

        // Order matters: the layout must be chosen before prefill, and initIM2TaskData runs after
        // initProjectSelector so a project taken from the user info overrides a single
        // auto-selected project.
        initPublicLayout();
        initProjectSelector();
        initIM2TaskData();
    }

    /**
     * Prefills the form from the launching intent: the sender's main project and house when the
     * same-project flag is set, the name and phone in the private layout, and the message body as
     * description text or as a downloaded image.
     */
    private void initIM2TaskData() {
        // The current time in milliseconds makes each run's temporary JPEG path distinct.
        final String filePath = Environment.getExternalStorageDirectory().getPath() + "/Norronex/temp" + System.currentTimeMillis() + ".jpg";
        UserInfoByRongId userInfoByRongId = getIntent().getParcelableExtra(USERINFOKEY);
        boolean isTheSamePro = getIntent().getBooleanExtra(ISTHESAMEPROJECTKEY, false);
        if (userInfoByRongId != null && userInfoByRongId.getMain_project() != null && isTheSamePro) {
            menuProjectTop.setExtendText(userInfoByRongId.getMain_project().getName());
            menuProject.setExtendText(userInfoByRongId.getMain_project().getName());
            projectCode = userInfoByRongId.getMain_project().getCode();
            // The house is reset to the placeholder so one inside this project must be chosen;
            // isEmpty counts the placeholder as empty.
            menuHouse.setExtendText(getString(R.string.warn_pls_choose));
        }
        if (!isPublic) {
            if (userInfoByRongId != null && userInfoByRongId.getMain_house() != null && isTheSamePro) {
                menuHouse.setExtendText(userInfoByRongId.getMain_house().getName());
                houseCode = userInfoByRongId.getMain_house().getCode();
                nameEt.requestFocus();
                // Makes the contact fields editable again, since no resident pick has locked them.
                unlockContact();
            }
            if (userInfoByRongId != null) {
                selectedPhone = userInfoByRongId.getMobile();
                selectedName = userInfoByRongId.getFullname();
                nameEt.setText(selectedName);
                phoneEt.setText(selectedPhone);

                nameEt.setText(selectedName);
                phoneEt.setText(selectedPhone);

                menuResident.setExtendText(selectedName);
                // Moves each cursor to the end of its text; length() is called on both values, so
                // the user info must supply a non-null mobile and full name.
                phoneEt.setSelection(selectedPhone.length());
                nameEt.setSelection(selectedName.length());
            }
        }
        // Runs only when the key is present: true puts the message text in the description, and
        // false treats MSGDETAILKEY as an image URI for Universal Image Loader.
        if (getIntent().hasExtra(ISTEXTKEY)) {
            if (getIntent().getBooleanExtra(ISTEXTKEY, false)) {
                textarea.setText(getIntent().getStringExtra(MSGDETAILKEY));
            } else {
                ImageLoader.getInstance().loadImage(getIntent().getStringExtra(MSGDETAILKEY), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Any existing file at the path is replaced and the bitmap is written as
                        // JPEG at quality 80; an exception is only printed, and the path is added
                        // to the photos afterwards either way.
                        try {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream out;

                            out = new FileOutputStream(file);
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);

                            out.flush();
                            out.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs in the load-complete callback, so the image appears in the picture
                        // grid only after the download finishes.
                        photoPaths.add(filePath);
                        addPicLayout.setPaths(photoPaths);
                    }
                });
            }
        }
    }

    /**
     * In public mode, shows the top widgets and address field, hides the private ones, and
     * installs the reporter-type radio listener; in private mode it changes nothing.
     */
    private void initPublicLayout() {
        if (isPublic) {
            addressLayout.setVisibility(View.VISIBLE);
            addressEt.setVisibility(View.VISIBLE);
            Spannable wordtoSpan = new SpannableString(getString(R.string.hint_specific_address));
            // Red marker on the character at index 4 of the address hint.
            wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressEt.setHint(wordtoSpan);
            menuProjectTop.setVisibility(View.VISIBLE);
            menuGrid.setVisibility(View.VISIBLE);
            nameEtTop.setVisibility(View.VISIBLE);
            phoneEtTop.setVisibility(View.VISIBLE);
            menuTaskTypeTop.setVisibility(View.VISIBLE);
            menuAppointmentTop.setVisibility(View.VISIBLE);

            menuProject.setVisibility(View.GONE);
            menuHouse.setVisibility(View.GONE);
            menuResident.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            nameEt.setVisibility(View.GONE);
            phoneEt.setVisibility(View.GONE);
            menuTaskType.setVisibility(View.GONE);
            menuAppointment.setVisibility(View.GONE);

            contactUserLayout = findViewById(R.id.contactUserLayout);
            reportPeopleTypeRg = findViewById(R.id.reportPeopleTypeRg);
            // The staff option shows the grid and top name field; any other option shows the
            // house, the contact-user block, the user name and the top phone instead.
            reportPeopleTypeRg.setOnCheckedChangeListener((radioGroup, i) -> {
                if (i == R.id.staffRb) {
                    menuGrid.setVisibility(View.VISIBLE);
                    nameEtTop.setVisibility(View.VISIBLE);
                    menuHouseTop.setVisibility(View.GONE);
                    contactUserLayout.setVisibility(View.GONE);
                    userNameEt.setVisibility(View.GONE);
                    phoneEtTop.setVisibility(View.GONE);
                } else {
                    menuGrid.setVisibility(View.GONE);
                    nameEtTop.setVisibility(View.GONE);
                    menuHouseTop.setVisibility(View.VISIBLE);
                    contactUserLayout.setVisibility(View.VISIBLE);
                    userNameEt.setVisibility(View.VISIBLE);
                    phoneEtTop.setVisibility(View.VISIBLE);
                }

            });
            RadioButton staffRb = findViewById(R.id.staffRb);
            // Checking the staff button after the listener is set fires the listener, so the form
            // starts in the staff layout.
            staffRb.setChecked(true);

        }
    }

    /**
     * Auto-selects and locks the project only when the signed-in projects form exactly one group
     * holding exactly one project; otherwise the picker stays usable. getResult() is assumed
     * non-null whenever the response exists.
     */
    private void initProjectSelector() {
        ProjectsResponse projectsResponse = dao.getSignInProjects();
        if (projectsResponse != null) {
            if (projectsResponse.getResult().size() == 1 && projectsResponse.getResult().get(0).projects.size() == 1) {
                projectCode = projectsResponse.getResult().get(0).projects.get(0).project_code;
                String projectName = projectsResponse.getResult().get(0).projects.get(0).project_name;
                menuProjectTop.setExtendText(projectName);
                menuProject.setExtendText(projectName);
                menuProjectTop.setExtendIconGone();
                menuProject.setExtendIconGone();
                menuProjectTop.setClickable(false);
                menuProject.setClickable(false);
            }
        }
    }

    /**
     * Uses short-circuit OR over a fixed list; isEmpty skips hidden views, so one list serves both
     * layouts and only the visible views listed here can block submission.
     */
    private boolean hasEmptyData() {
        return isEmpty(menuAppointmentTop) || isEmpty(menuProjectTop) || isEmpty(menuGrid)
                || isEmpty(menuProject) || isEmpty(addressEt) || isEmpty(nameEt) || isEmpty(phoneEt) || isEmpty(menuTaskType) || isEmpty(menuHouse)
                || isEmpty(textarea) || isEmpty(menuAppointStaff);
    }

    /**
     * Hidden views never count as empty. A visible BlockMenuItem is empty when its text is blank
     * or equals the please-choose placeholder, and any other view type returns false. For example,
     * a visible grid item still showing the placeholder returns true.
     */
    private boolean isEmpty(View view) {
        boolean isNeedCheck = view.getVisibility() == View.VISIBLE;
        boolean isEmpty = false;
        if (view instanceof EditText) {
            isEmpty = isNeedCheck && TextUtils.isEmpty(((EditText) view).getText().toString());
        } else if (view instanceof BlockMenuItem) {
            String text = ((BlockMenuItem) view).getExtendText();
            isEmpty = isNeedCheck && (TextUtils.isEmpty(text) || text.equals(getString(R.string.warn_pls_choose)));
        } else if (view instanceof Textarea) {
            isEmpty = isNeedCheck && TextUtils.isEmpty(((Textarea) view).getText());
        }
        return isEmpty;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Shows the type on both labels and stores its code, which onAppointStaff requires
                // and reportTask sends.
                case TASK_TYPE_REQUEST_CODE:
                    menuTaskType.setExtendText(data.getStringExtra("type"));
                    menuTaskTypeTop.setExtendText(data.getStringExtra("type"));
                    businessTypeCode = data.getStringExtra("code");

                    break;
                // A new house invalidates the previous contact, so all contact fields are cleared
                // and unlocked. In public mode the resident picker opens immediately with a null
                // view, which marks the pick as automatic.
                case HOUSE_REQUEST_CODE:
                    menuHouse.setExtendText(data.getStringExtra("name"));
                    menuHouseTop.setExtendText(data.getStringExtra("name"));
                    houseCode = data.getStringExtra("code");

                    nameEt.setText("");
                    userNameEt.setText("");
                    phoneEt.setText("");
                    phoneEtTop.setText("");
                    nameEt.requestFocus();
                    unlockContact();
                    if (isPublic) {
                        onResident(null);
                    }

                    break;
                case RESIDENT_REQUEST_CODE:
                    // -1 is the default when the result has no id; the method then shows a toast
                    // and returns, leaving the contact fields unchanged.
                    userId = data.getIntExtra("id", -1);
                    if (userId == -1) {
                        ToastUtil.toast("该房屋下没人");
                        return;
                    }
                    selectedPhone = data.getStringExtra("mobile");
                    selectedName = data.getStringExtra("name");
                    // Locks the contact: input type 0 blocks typing, and the watchers switch the
                    // resident label to nothing once the text stops matching the chosen resident.
                    isLocked = true;
                    nameEt.setText(selectedName);
                    userNameEt.setText(selectedName);

                    menuResident.setExtendText(selectedName);
                    phoneEt.setText(selectedPhone);
                    phoneEtTop.setText(selectedPhone);
                    phoneEt.requestFocus();
                    phoneEt.setSelection(phoneEt.getText().length());
                    nameEt.addTextChangedListener(nameTextWatcher);
                    phoneEt.addTextChangedListener(phoneTextWatcher);
                    nameEt.setInputType(0);
                    phoneEt.setInputType(0);

                    break;
                // The old house and grid belong to the previous project, so both codes are nulled
                // and their labels return to the placeholder, which hasEmptyData treats as
                // unfilled.
                case PROJECT_REQUEST_CODE:
                    menuProjectTop.setExtendText(data.getStringExtra("name"));
                    menuProject.setExtendText(data.getStringExtra("name"));
                    projectCode = data.getStringExtra("code");
                    menuHouse.setExtendText(getString(R.string.warn_pls_choose));
                    menuHouseTop.setExtendText(getString(R.string.warn_pls_choose));
                    houseCode = null;
                    gridCode = null;
                    menuGrid.setExtendText(getString(R.string.warn_pls_choose));
                    nameEtTop.setText("");
                    break;
                // Copies the keeper's name into both name fields and the keeper's phone into the
                // private phone field, in addition to storing the grid code.
                case GRID_KEEPER_REQUEST_CODE:

                    GridKeeperResponse.Result gridKeeper = (GridKeeperResponse.Result) data
                            .getSerializableExtra("gridKeeper");
                    gridCode = gridKeeper.code;
                    menuGrid.setExtendText(gridKeeper.name);
                    nameEtTop.setText(gridKeeper.housekeeperName);

                    nameEt.setText(gridKeeper.housekeeperName);
                    phoneEt.setText(gridKeeper.housekeeperPhone);
                    break;
                // Keeps the staff id in the view tag; reportTask casts the tag back to Integer
                // when the item is visible.
                case APPOINT_STAFF_REQUEST_CODE:
                    StaffsOnDutyResponse.Result staff = data.getParcelableExtra("APPOINT_STAFF");

                    menuAppointStaff.setVisibility(View.VISIBLE);
                    menuAppointStaff.setExtendText(staff.getFullname());
                    menuAppointStaff.setTag(staff.getId());

                    break;
                // The preview screen returns the whole remaining list after deletions, so
                // photoPaths is replaced rather than appended to; null data clears every photo.
                case PREVIEW_PHOTO_REQUEST_CODE:
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(photos);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;
                // request code used by PhotoPicker
                case 233:
                    // Album picks are appended, and onPick has already limited the pick count to
                    // the remaining capacity.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                case REQUEST_TAKE_WATER_IMAGE:
                    if (resultCode == RESULT_OK) {
                        String pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                        photoPaths.add(pathStr);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;

            }
        } else {
            // Only the resident request handles a non-OK result. In public mode, cancelling an
            // automatic pick resets the house, while cancelling a pick opened by a click keeps it.
            switch (requestCode) {
                case RESIDENT_REQUEST_CODE:
                    if (isPublic && isDirectSelectReisdent != true) {
                        menuHouse.setExtendText(getString(R.string.warn_pls_choose));
                        menuHouseTop.setExtendText(getString(R.string.warn_pls_choose));
                        houseCode = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Checks run in order: empty fields, then phone format (only when the private phone field
        // is visible), then either a direct report or an upload first when photos are attached.
        closeInputMethod();
        if (hasEmptyData()) {
            ToastUtil.toastFail(TaskReportActivity.this, getString(R.string.has_empty_data));
        } else if ((phoneEt.getVisibility() == View.VISIBLE && !VerificationUtil.isPhoneNo(phoneEt.getText().toString().trim()))) {
            ToastUtil.toast(TaskReportActivity.this, getString(R.string.warn_phone_format_error));
        } else if (photoPaths.isEmpty()) {
            reportTask();
        } else {
            uploadImages();
        }
    }

    private void reportTask() {
        // Disables submit and shows the progress dialog; onHttpFail re-enables the button, and
        // success closes the screen.
        rightBtn.setEnabled(false);
        dialog.show();
        ReportTaskParam param = new ReportTaskParam();
        // 980 is the id matched in onHttpSuc and onHttpFail to recognise this request.
        param.setRequestId(980);
        param.addHeader("Authorization", getHeaderToken());
        // The public layout sends the typed address, while the private layout sends the chosen
        // house's label.
        param.setAddress(isPublic ? addressEt.getText().toString() : menuHouse.getExtendText());
        // The top user name and top phone are used only for a public report with the user option
        // checked; every other case sends the private contact fields.
        if (isPublic && reportPeopleTypeRg.getCheckedRadioButtonId() == R.id.userRb) {
            param.setContact(userNameEt.getText().toString());
            param.setMobile(phoneEtTop.getText().toString());
        } else {
            param.setContact(nameEt.getText().toString());
            param.setMobile(phoneEt.getText().toString());
        }
        param.setBusinessType(businessTypeCode);
        param.setHouseCode(houseCode);
        param.setProjectCode(projectCode);
        param.setGridCode(gridCode);
        param.setContent(textarea.getText());
        // Appointment times are sent only when the label has text, and that text is set by the
        // same callback that assigns both calendars, so the calendars are set by then.
        if (!TextUtils.isEmpty(menuAppointment.getExtendText())) {
            param.setAppointmentStartTime(TimeUtil.get(calendarStart.getTime(), "yyyy-MM-dd HH:mm:ss"));
            param.setAppointmentEndTime(TimeUtil.get(calendarEnd.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (!imageUrls.isEmpty()) {
            // Joins the uploaded keys with commas, for example keys 0 and 1 become "0,1" in their
            // order in imageUrls.
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }

        // Visibility decides whether a staff member is appointed, because the date picker hides
        // this item when it returns empty text.
        if (menuAppointStaff.getVisibility() == View.VISIBLE) {
            param.setAppoint_staff((Integer) menuAppointStaff.getTag());
        }

        ActResponseHandler<ReportTaskResponse> handler = new ActResponseHandler<>(this, ReportTaskResponse.class);
        HttpExcutor.getInstance().post(this, "api/norronex/tasks", param, handler);
    }

    /**
     * First obtains an upload token, then starts one upload per photo, using the photo's index as
     * the key. Each completion decrements the counter; at zero, a full set of keys triggers
     * reportTask, and anything less clears the keys and re-enables submit. For example, with 3
     * photos and 1 failure, 2 keys remain, 2 != 3, and the batch is rejected.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // The count is set before any upload starts, so the decrements reach zero exactly once per
        // batch.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onFailed() {
                // initQiniuToken has closed the dialog and told the user already.
                rightBtn.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    QiniuUploader.upload(TaskReportActivity.this, photoPaths.get(i), i + "", new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(key);
                            }
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(TaskReportActivity.this, TaskReportActivity.this.getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                } else {
                                    reportTask();
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // Request 980 succeeded: shows a success toast and closes the screen.
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 980:
                ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
                finish();
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Request 980 failed: re-enables submit so the user can retry.
        super.onHttpFail(status, what, jstr);
        switch (what) {
            case 980:
                rightBtn.setEnabled(true);
                break;
        }
    }

    /**
     * Registered when a resident is picked: any trimmed name that differs from the chosen name
     * shows nothing as the resident, and matching text restores the name.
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
            if (s.toString().trim().equals(selectedName) == false) {
                menuResident.setExtendText(getString(R.string.str_nothing));
            } else {
                menuResident.setExtendText(selectedName);
            }
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares against the chosen phone but restores the resident's name label, since the
            // label always shows a name.
            if (s.toString().trim().equals(selectedPhone) == false) {
                menuResident.setExtendText(getString(R.string.str_nothing));
            } else {
                menuResident.setExtendText(selectedName);
            }
        }
    };

    /**
     * Clears the lock and restores keyboard input; the phone field combines the text and number
     * class flags.
     */
    private void unlockContact() {
        isLocked = false;
        nameEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        phoneEt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_CLASS_NUMBER);
    }

    /*
    Click methods
     */
    public void onProject(View view) {
        // Opens the project picker; the result arrives under PROJECT_REQUEST_CODE and resets house
        // and grid.
        Intent intent = new Intent(this, SelectProjectActivity.class);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    public void onGrid(View view) {
        // Grids are listed per project, so a project code is required first.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_project_first));
        } else {
            Intent intent = new Intent(this, SelectGridKeeperActivity.class);
            intent.putExtra("projectCode", projectCode);
            startActivityForResult(intent, GRID_KEEPER_REQUEST_CODE);
        }
    }

    public void onTaskType(View view) {
        // Passes firstType on so the type picker receives it.
        Intent intent = new Intent(this, SelectTaskTypeActivity.class);
        intent.putExtra("firstType", firstType);
        startActivityForResult(intent, TASK_TYPE_REQUEST_CODE);
    }

    public void onHouse(View view) {
        // Passes the current project code, which may still be null when no project has been
        // chosen.
        Intent intent = new Intent(this, SelectBuildingandHouseActivity.class);
        intent.putExtra("projectCode", projectCode);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);
    }

    public void onResident(View view) {
        // A null view means the call came from the house result rather than a click;
        // onActivityResult uses this when the pick is cancelled.
        isDirectSelectReisdent = view == null ? false : true;
        // Residents are listed per house, so a house code is required first.
        if (TextUtils.isEmpty(houseCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_house_first));
        } else {
            Intent intent = new Intent(this, SelectResidentActivity.class);
            intent.putExtra("houseCode", houseCode);
            startActivityForResult(intent, RESIDENT_REQUEST_CODE);
        }
    }

    public void onAppointment(View view) {
        datePickerDialog.show();
    }

    public void onAppointStaff(View view) {
        // The staff list needs both a business type and a project, checked in that order, each
        // with its own toast.
        if (TextUtils.isEmpty(businessTypeCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_business_type_first));
            return;
        }

        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast(this, getString(R.string.warn_pls_chose_project_first));
            return;
        }

        Intent intent = new Intent(this, TaskAssignActivity.class);
        intent.putExtra("BUSINESS_TYPE", businessTypeCode);
        intent.putExtra("PROJECT_CODE", projectCode);
        startActivityForResult(intent, APPOINT_STAFF_REQUEST_CODE);
    }

    @Override
    public void onPreview(int position, boolean showDelete) {
        // Shows the current photos starting at the tapped position; the returned list replaces
        // photoPaths under PREVIEW_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Offers the album or the watermark camera. The album pick count is the remaining
        // capacity, for example a maximum of 9 with 4 photos allows 5, and its result returns
        // under code 233.
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                switch (which) {
                    case R.id.water_album:
                        boolean isOnlyWaterImage = true;
                        // Only a private report whose firstType equals this code may pick images
                        // without a watermark; every other case keeps the watermark-only
                        // restriction.
                        if (!isPublic && "BUCR02".equals(firstType)) {
                            isOnlyWaterImage = false;
                        }
                        PhotoPicker.builder().setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size()).setShowCamera(false)
                                .setOnlyWaterImage(isOnlyWaterImage).start(TaskReportActivity.this);                 // 带水印图片不允许相机拍照
                        break;
                    case R.id.water_camera:
                        // The watermark camera returns a single photo path under PHOTO_PATH_KEY,
                        // which is appended to photoPaths.
                        Intent openWaterCameraIntent = new Intent(mContext, WaterCameraActivity.class);
                        startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                        break;
                }
            }
        }).show();
    }
}
