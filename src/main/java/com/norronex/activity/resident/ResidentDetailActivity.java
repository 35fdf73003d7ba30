/*
 * Shows one resident of a house and lets the user open editors for each field. The name and avatar
 * come from the intent's resident. Three GET requests then fetch info (id 972), carport and
 * licence data (968) and tags (965). `onHttpSuc` tells the responses apart by request id, stores
 * each in a field and renders it. Edit handlers open child screens for a result and do nothing
 * until the data they pass along has arrived. `onActivityResult` either writes the returned value
 * straight into the view and `infoResult`, or fetches the car or tag data again.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetResidentParam;
import com.norronex.http.param.GetResidentTagsParam;
import com.norronex.http.response.CarResponse;
import com.norronex.http.response.ResidentResponse;
import com.norronex.http.response.ResidentTagsAllResponse;
import com.norronex.http.response.ResidentTagsResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ResidentDetailActivity extends BaseActivity {

    /**
     * Each request code matches one case in `onActivityResult`, which tells which child screen
     * returned.
     */
    private static final int RESIDENT_TYPE_REQUEST_CODE = 1; // 业主信息编辑
    private static final int LIVE_STATUS_REQUEST_CODE = 2; // 业主信息编辑
    private static final int CARPORT_REQUEST_CODE = 3;
    private static final int LICENSE_NUMBER_REQUEST_CODE = 4;
    private static final int TAGS_REQUEST_CODE = 5;
    private static final int REMARK_REQUEST_CODE = 6;

    /**
     * The resident extra is required. `onCreate` reads its name and avatar right away.
     */
    public static final String INTENT_RESIDENT = "resident";
    public static final String INTENT_HOUSE_CODE = "houseCode";

    private ResidentsResponse.Resident resident;
    private String houseCode;
    private View tagsLayout;
    private BreakLineLayout breakLineLayout;
    /**
     * Tag margin in dp. It is converted to pixels for each label in `displayTags`.
     */
    private int margin = 8;

    private BlockMenuItem menuResidentType;
    private BlockMenuItem menuLiveStatus;
    private BlockMenuItem menuCarport;
    private BlockMenuItem menuLicenseNumber;
    private BlockMenuItem menuTags;
    /**
     * Null until request 968 succeeds. `onCarport` and `onLicenseNumber` return early until then.
     */
    private CarResponse carResponse;
    private ResidentTagsResponse tagsResponse;
    private TextView remarkTv;
    /**
     * Rebuilt on every `displayTags` and passed to the tag editor as the current selection.
     */
    private ArrayList<Integer> tagIds; // 标签ID列表
    /**
     * Kept so `displayInfo` can show or hide the message action. If info arrives before the menu
     * is created, that item keeps its default visibility.
     */
    private Menu menu;
    /**
     * Null until request 972 succeeds. The type, live-status and remark handlers check it before
     * opening their editors.
     */
    private ResidentResponse.Result infoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        menuResidentType = (BlockMenuItem) findViewById(R.id.menu_resident_type);
        menuLiveStatus = (BlockMenuItem) findViewById(R.id.menu_live_status);
        menuCarport = (BlockMenuItem) findViewById(R.id.menu_carport);
        menuLicenseNumber = (BlockMenuItem) findViewById(R.id.menu_license_number);
        menuTags = (BlockMenuItem) findViewById(R.id.menu_edit_tags);
        breakLineLayout = (BreakLineLayout) findViewById(R.id.break_line_layout);
        tagsLayout = findViewById(R.id.tags_layout);
        ImageView headImgIv = (ImageView) findViewById(R.id.iv_head);
        TextView nameTv = (TextView) findViewById(R.id.tv_name);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        Intent intent = getIntent();
        resident = (ResidentsResponse.Resident) intent.getSerializableExtra(INTENT_RESIDENT);
        houseCode = intent.getStringExtra(INTENT_HOUSE_CODE);
        nameTv.setText(resident.name);
        ImageLoader.getInstance().displayImage(resident.avatar, headImgIv, MyDisplayImageOptions.getInstance()
                .getAvatarOptions());
        // The requests read `resident` and `houseCode`, so they are sent only after both are set.
        doRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_user, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_message:
                // Opens a private chat keyed by the cloud id from the info response, titled with
                // the resident's name.
                RongIM.getInstance().startPrivateChat(this, infoResult.cloud_id, resident.name);
                break;
            case R.id.action_phone:
                buildCallDialog(resident.name, resident.mobile, resident.avatar).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than `RESULT_OK` are ignored, so a cancelled editor leaves the screen as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESIDENT_TYPE_REQUEST_CODE:
                    // 设置选择的的信息
                    menuResidentType.setExtendText(data.getStringExtra("type"));
                    // The returned code is stored on `infoResult` so the next launch of the editor
                    // receives the current value. It is -1 if the extra is missing.
                    infoResult.identity = data.getIntExtra("code", -1);
                    break;
                case LIVE_STATUS_REQUEST_CODE:
                    // 设置选择的的信息
                    menuLiveStatus.setExtendText(data.getStringExtra("type"));
                    infoResult.intake_status = data.getIntExtra("code", -1);
                    break;
                // Carport and licence edits both fetch request 968 again, because one response
                // carries both lists.
                case CARPORT_REQUEST_CODE:
                    requestCar();
                    break;
                case LICENSE_NUMBER_REQUEST_CODE:
                    requestCar();
                    break;
                case TAGS_REQUEST_CODE:
                    requestTags();
                    break;
                case REMARK_REQUEST_CODE:
                    // The returned remark is shown as is. The empty placeholder that `displayInfo`
                    // uses is not applied here.
                    remarkTv.setText(data.getStringExtra("remark"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * All three requests are sent back to back and each shows the dialog. Responses can come back
     * in any order; the request id sorts them out.
     */
    private void doRequest() {
        requestResidentInfo();
        requestCar();
        requestTags();
    }

    private void requestResidentInfo() {
        dialog.show();
        GetResidentParam param = new GetResidentParam();
        // Request ids 972, 968 and 965 must match the cases in `onHttpSuc`.
        param.setRequestId(972);
        param.addHeader("Authorization", getHeaderToken());
        param.setHouseCode(houseCode);
        param.setId(resident.id);
        ActResponseHandler<ResidentResponse> handler = new ActResponseHandler<ResidentResponse>(this,
                ResidentResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestCar() {
        dialog.show();
        // The path is built in `onInitApi` from the resident id and house code. With id 15 and
        // house "H1", it becomes "api/norronex/customer/15/house/H1/parkingAndLicense".
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/customer/<user_id>/house/<house_code>/parkingAndLicense"
                        .replace("<user_id>", resident.id + "").replace("<house_code>", houseCode);
            }
        };
        param.setRequestId(968);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<CarResponse> handler = new ActResponseHandler<CarResponse>(this, CarResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestTags() {
        dialog.show();
        GetResidentTagsParam param = new GetResidentTagsParam();
        param.setRequestId(965);
        param.setId(resident.id);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentTagsResponse> handler = new ActResponseHandler<ResidentTagsResponse>(this,
                ResidentTagsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * The superclass handler runs first. Then the response is cast to the type that matches its
     * request id.
     */
    @Override
    public void onHttpSuc(int status, int requestId, Object object) {
        super.onHttpSuc(status, requestId, object);
        switch (requestId) {
            case 965:
                tagsResponse = (ResidentTagsResponse) object;
                displayTags();
                break;
            case 968:
                carResponse = (CarResponse) object;
                displayCar();
                break;
            case 972:
                ResidentResponse response = (ResidentResponse) object;
                infoResult = response.getResult();
                // The fetched mobile number is copied onto `resident`, so the call actions dial
                // the number the server returned.
                resident.mobile = infoResult.mobile;
                displayInfo();
                break;
            default:
                break;
        }
    }

    private void displayInfo() {
        if (menu != null) {
            // The chat action is visible only when the info has a cloud id.
            menu.findItem(R.id.action_message).setVisible(infoResult.cloud_id != null);
        }
        TextView houseTv = (TextView) findViewById(R.id.tv_job);
        houseTv.setText(infoResult.house_name);
        // An empty remark is shown as the `str_empty` placeholder. `onRemark` turns it back into
        // "" for the editor.
        remarkTv.setText(TextUtils.isEmpty(infoResult.user_remark) ? getString(R.string.str_empty)
                : infoResult.user_remark);
        menuResidentType.setExtendText(infoResult.identity_display_name);
        // The numeric codes are kept as view tags next to the display names.
        menuResidentType.setTag(infoResult.identity);
        menuLiveStatus.setExtendText(infoResult.intake_status_display_name);
        menuLiveStatus.setTag(infoResult.intake_status);
    }

    private void displayCar() {
        // Both texts are cleared first, so a fetch after an edit that empties a list does not
        // leave the old value on screen.
        menuCarport.setExtendText("");
        menuLicenseNumber.setExtendText("");
        if (carResponse == null) {
            return;
        }
        List<String> carport = carResponse.getCarportNames();
        StringBuffer carportSb = new StringBuffer();
        if (carport != null && !carport.isEmpty()) {
            for (String car : carport) {
                carportSb.append(car);
                carportSb.append(",");
            }
            // Drops the trailing comma; ["A","B"] gives "A,B," and then "A,B". The non-empty check
            // above means the buffer is never empty here.
            carportSb.deleteCharAt(carportSb.length() - 1);
            menuCarport.setExtendText(carportSb.toString());
        }
        List<String> licenseNumber = carResponse.getLicenseNumberNames();
        StringBuffer licenseSb = new StringBuffer();
        if (licenseNumber != null && !licenseNumber.isEmpty()) {
            for (String license : licenseNumber) {
                licenseSb.append(license);
                licenseSb.append(",");
            }
            // Same trailing-comma trim as for carports, for the licence plates.
            licenseSb.deleteCharAt(licenseSb.length() - 1);
            menuLicenseNumber.setExtendText(licenseSb.toString());
        }
    }

    /**
     * The default state shows the edit-tags entry and hides the label area. The two swap only when
     * at least one tag is returned.
     */
    private void displayTags() {
        tagIds = new ArrayList<Integer>();
        menuTags.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.GONE);
        List<ResidentTagsAllResponse.Tag> tags = tagsResponse.getResult();
        if (tagsResponse == null || tags == null || tags.isEmpty()) {
            return;
        }
        menuTags.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.VISIBLE);
        // Old labels are removed, so fetching again after an edit does not duplicate them.
        breakLineLayout.removeAllViews();
        for (ResidentTagsAllResponse.Tag tag : tags) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.block_label, null);
            textView.setText(tag.name);
            tagIds.add(tag.id);
            BreakLineLayout.LayoutParams blllp = new BreakLineLayout.LayoutParams(
                    BreakLineLayout.LayoutParams.WRAP_CONTENT, BreakLineLayout.LayoutParams.WRAP_CONTENT);
            // The dp margin is converted to pixels and applied on all four sides of each label.
            int marginPx = DensityUtil.dip2px(this, margin);
            blllp.setMargins(marginPx, marginPx, marginPx, marginPx);
            textView.setLayoutParams(blllp);
            breakLineLayout.addView(textView);
        }
    }

    /**
     * Dials the mobile number, which the info response fills in.
     */
    public void onCallResident(View view) {
        buildCallDialog(resident.name, resident.mobile, resident.avatar).show();
    }

    /**
     * Does nothing until the tags response arrives. The current tag ids are passed for
     * preselection.
     */
    public void onTags(View view) {
        if (tagsResponse == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentTagsActivity.class);
        intent.putExtra("id", resident.id);
        intent.putIntegerArrayListExtra("tagIds", tagIds);
        startActivityForResult(intent, TAGS_REQUEST_CODE);
    }

    /**
     * Passes the current identity code. The chosen code comes back in `onActivityResult`.
     */
    public void onResidentType(View view) {
        if (infoResult == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentVerifyIdentityActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putExtra("code", infoResult.identity);
        startActivityForResult(intent, RESIDENT_TYPE_REQUEST_CODE);
    }

    /**
     * Passes the current intake status code, so the editor can show the current choice.
     */
    public void onLiveStatus(View view) {
        if (infoResult == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentVerifyIntakeActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putExtra("code", infoResult.intake_status);
        startActivityForResult(intent, LIVE_STATUS_REQUEST_CODE);
    }

    /**
     * Passes the current carport names under "car", the key `ResidentCarportActivity` reads.
     */
    public void onCarport(View view) {
        if (carResponse == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentCarportActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putStringArrayListExtra("car", carResponse.getCarportNames());
        startActivityForResult(intent, CARPORT_REQUEST_CODE);
    }

    /**
     * Licence plates are sent under the same "car" key as carports.
     */
    public void onLicenseNumber(View view) {
        if (carResponse == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentLicenseNumberActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putStringArrayListExtra("car", carResponse.getLicenseNumberNames());
        startActivityForResult(intent, LICENSE_NUMBER_REQUEST_CODE);
    }

    /**
     * Needs only the resident from the intent, so it has no loading guard. The title is the
     * formatted string filled with the resident's name.
     */
    public void onTask(View view) {
        Intent intent = new Intent(this, ResidentTaskListActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("title", String.format(getString(R.string.title_resident_task), resident.name));
        startActivity(intent);
    }

    /**
     * When the shown text equals the placeholder, an empty string is passed so the editor starts
     * blank.
     */
    public void onRemark(View view) {
        if (infoResult == null) {
            return;
        }
        Intent intent = new Intent(this, ResidentRemarkActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("remark",
                getString(R.string.str_empty).equals(remarkTv.getText()) ? "" : remarkTv.getText());
        startActivityForResult(intent, REMARK_REQUEST_CODE);
    }

}
