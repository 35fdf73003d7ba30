/*
 * Shows one resident's detail for a house: name and avatar from the intent, then identity, intake
 * status, remark, carports, licence numbers and tags loaded from the server. doRequest sends three
 * independent requests, and onHttpSuc routes each reply by its request id to the matching display
 * method. Each edit entry first checks that its data has arrived, then opens an editor screen for
 * a result. onActivityResult either applies the returned values in place or fetches the car or tag
 * data again. The action bar offers a chat, through RongIM using the loaded cloud_id, and a call
 * dialog.
 */
package com.norronex.activity.common.resident;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 住户详情
 */
public class ResidentDetailActivity extends BaseActivity {

    /**
     * Intent extra keys the launcher must use: a serialized ResidentsResponse.Resident and the
     * house code string.
     */
    public static final String INTENT_RESIDENT = "resident";
    public static final String INTENT_HOUSE_CODE = "houseCode";

    /**
     * Each request code tells onActivityResult which editor returned, and so whether to apply its
     * extras or fetch again.
     */
    private static final int RESIDENT_TYPE_REQUEST_CODE = 1;
    private static final int LIVE_STATUS_REQUEST_CODE = 2;
    private static final int CARPORT_REQUEST_CODE = 3;
    private static final int LICENSE_NUMBER_REQUEST_CODE = 4;
    private static final int TAGS_REQUEST_CODE = 5;
    private static final int REMARK_REQUEST_CODE = 6;

    private BlockMenuItem menuResidentType;
    private BlockMenuItem menuLiveStatus;
    private BlockMenuItem menuCarport;
    private BlockMenuItem menuLicenseNumber;
    private BlockMenuItem menuTags;
    private TextView remarkTv;
    private BreakLineLayout breakLineLayout;
    private View tagsLayout;

    /**
     * Tag margin in dp, converted to pixels for each label in displayTags.
     */
    private int margin = 8;

    /**
     * Read from the intent and used throughout. Its mobile field is overwritten by the
     * resident-info response so that the call actions use the server's number.
     */
    private ResidentsResponse.Resident resident;
    private String houseCode;

    /**
     * Kept so displayInfo can show or hide the chat item; it may still be null when the info reply
     * arrives.
     */
    private Menu menu;

    private ResidentTagsResponse tagsResponse;
    private CarResponse carResponse;

    private ResidentResponse.Result infoResult;
    /**
     * Ids of the tags currently shown, rebuilt by displayTags and passed to the tag editor.
     */
    private ArrayList<Integer> tagIds;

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
        ImageView avatarIv = (ImageView) findViewById(R.id.iv_head);
        TextView nameTv = (TextView) findViewById(R.id.tv_name);
        remarkTv = (TextView) findViewById(R.id.tv_remark);

        Intent intent = getIntent();
        resident = (ResidentsResponse.Resident) intent.getSerializableExtra(INTENT_RESIDENT);
        houseCode = intent.getStringExtra(INTENT_HOUSE_CODE);

        nameTv.setText(resident.name);
        ImageLoader.getInstance().displayImage(resident.avatar, avatarIv, MyDisplayImageOptions.getInstance().getAvatarOptions());

        // Runs after resident and houseCode are read, since all three requests build their
        // parameters from them.
        doRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contacts_user, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Chat is possible only after the info reply has supplied cloud_id; before then the tap
        // falls through to the default handling.
        if (id == R.id.action_message && infoResult != null) {
            RongIM.getInstance().startPrivateChat(this, infoResult.cloud_id, resident.name);
        } else if(id == R.id.action_phone) {
            // buildCallDialog can return null, in which case nothing is shown.
            Dialog callDialog = BuildCallDialogUtils.buildCallDialog(mContext, resident.name, resident.mobile, resident.avatar);
            if (callDialog != null) {
                callDialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled editors change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case RESIDENT_TYPE_REQUEST_CODE:
                    menuResidentType.setExtendText(data.getStringExtra("type"));
                    // Storing the returned code back into infoResult means reopening the editor
                    // starts from the new value; a missing "code" extra stores -1.
                    infoResult.identity = data.getIntExtra("code", -1);
                    break;
                case LIVE_STATUS_REQUEST_CODE:
                    menuLiveStatus.setExtendText(data.getStringExtra("type"));
                    infoResult.intake_status = data.getIntExtra("code", -1);
                    break;
                case CARPORT_REQUEST_CODE:
                    // Carports and licence numbers come from one endpoint, so either editor
                    // refetches the whole car data.
                    requestCar();
                    break;
                case LICENSE_NUMBER_REQUEST_CODE:
                    requestCar();
                    break;
                case TAGS_REQUEST_CODE:
                    requestTags();
                    break;
                case REMARK_REQUEST_CODE:
                    remarkTv.setText(data.getStringExtra("remark"));
                    break;
            }
        }
    }

    private void doRequest() {
        // The three requests are independent, and their replies can arrive in any order.
        requestResidentInfo();
        requestCar();
        requestTags();
    }

    private void requestResidentInfo() {
        dialog.show();
        GetResidentParam param = new GetResidentParam();
        param.setRequestId(HttpApiConfig.GET_RESIDENT_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setHouseCode(houseCode);
        param.setId(resident.id);

        @SuppressWarnings("unchecked")
        ActResponseHandler<ResidentResponse> handler = new ActResponseHandler(this, ResidentResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestCar() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // Builds the path when the parameter initialises its API. For example, resident id
                // 7 and house "H1" give ".../customer/7/house/H1/parkingAndLicense".
                this.api = "api/norronex/customer/<user_id>/house/<house_code>/parkingAndLicense".replace("<user_id>", resident.id + "").replace("<house_code>", houseCode);
            }
        };
        // Request ids must match the cases in onHttpSuc: GET_CAR_ID car, GET_RESIDENT_TAGS_ID tags,
        // GET_RESIDENT_ID info.
        param.setRequestId(HttpApiConfig.GET_CAR_ID);
        param.addHeader("Authorization", getHeaderToken());
        @SuppressWarnings("unchecked")
        ActResponseHandler<CarResponse> handler = new ActResponseHandler(this, CarResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    private void requestTags() {
        dialog.show();
        GetResidentTagsParam param = new GetResidentTagsParam();
        param.setRequestId(HttpApiConfig.GET_RESIDENT_TAGS_ID);
        param.setId(resident.id);
        param.addHeader("Authorization", getHeaderToken());

        @SuppressWarnings("unchecked")
        ActResponseHandler<ResidentTagsResponse> handler = new ActResponseHandler(this, ResidentTagsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int flag, int eventId, Object obj) {
        super.onHttpSuc(flag, eventId, obj);
        switch (eventId){
            case HttpApiConfig.GET_CAR_ID:
                carResponse = (CarResponse) obj;
                displayCar();
                break;
            case HttpApiConfig.GET_RESIDENT_TAGS_ID:
                tagsResponse = (ResidentTagsResponse) obj;
                displayTags();
                break;
            case HttpApiConfig.GET_RESIDENT_ID:
                // The mobile number is copied before displaying so that later call dialogs use the
                // server value.
                infoResult = ((ResidentResponse) obj).getResult();
                resident.mobile = infoResult.mobile;
                displayInfo();
                break;
        }

    }

    private void displayInfo() {
        // The menu may not be created yet; the chat item stays visible only when a cloud_id
        // exists.
        if (menu != null) {
            MenuItem messageItem = menu.findItem(R.id.action_message);
            messageItem.setVisible(infoResult.cloud_id != null);
        }

        TextView jobTv = (TextView) findViewById(R.id.tv_job);
        jobTv.setText(infoResult.house_name);
        // A blank remark shows the str_empty placeholder, which onRemark later recognises and
        // sends as "".
        remarkTv.setText(TextUtils.isEmpty(infoResult.user_remark)?getString(R.string.str_empty):infoResult.user_remark);

        menuResidentType.setExtendText(infoResult.identity_display_name);
        // The codes are also kept as view tags next to the shown display names.
        menuResidentType.setTag(infoResult.identity);
        menuLiveStatus.setExtendText(infoResult.intake_status_display_name);
        menuLiveStatus.setTag(infoResult.intake_status);
    }

    private void displayCar() {
        // Clears both texts first, so a refetch that returns no names leaves them blank instead of
        // stale.
        menuCarport.setExtendText("");
        menuLicenseNumber.setExtendText("");

        if (carResponse == null) {
            return;
        }
        List<String> carportNames = carResponse.getCarportNames();
        StringBuffer carStringBuffer = new StringBuffer();
        if (carportNames != null && !carportNames.isEmpty()) {
            for (String carport: carportNames) {
                carStringBuffer.append(carport);
                carStringBuffer.append(",");
            }
            // Each name is followed by a comma and the last one is removed; for example, ["A","B"]
            // becomes "A,B," and then "A,B".
            carStringBuffer.deleteCharAt(carStringBuffer.length()-1);
            menuCarport.setExtendText(carStringBuffer.toString());
        }

        List<String> licenseNames = carResponse.getLicenseNumberNames();
        StringBuffer licenseStringBuffer = new StringBuffer();
        if (licenseNames != null && !licenseNames.isEmpty()) {
            for (String license: licenseNames) {
                licenseStringBuffer.append(license);
                licenseStringBuffer.append(",");
            }
            licenseStringBuffer.deleteCharAt(licenseStringBuffer.length() - 1);
            menuLicenseNumber.setExtendText(licenseStringBuffer.toString());
        }

    }

    private void displayTags() {
        // A fresh id list is made on each call, so a refetch after editing holds no ids from
        // before.
        tagIds = new ArrayList<>();
        // By default the edit-tags entry shows and the tag area hides; they swap only when at
        // least one tag exists.
        menuTags.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.GONE);

        List<ResidentTagsAllResponse.Tag> tags = tagsResponse.getResult();
        if (tagsResponse == null || tags == null || tags.isEmpty()) {
            return;
        }

        menuTags.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.VISIBLE);
        // Old labels are removed before rebuilding, so a refetch does not duplicate them.
        breakLineLayout.removeAllViews();
        for (ResidentTagsAllResponse.Tag tag: tags) {
            TextView tagTv = (TextView) getLayoutInflater().inflate(R.layout.block_label, null);
            tagTv.setText(tag.name);
            tagIds.add(tag.id);
            BreakLineLayout.LayoutParams params = new BreakLineLayout.LayoutParams( BreakLineLayout.LayoutParams.WRAP_CONTENT, BreakLineLayout.LayoutParams.WRAP_CONTENT);
            // The dp margin becomes pixels on all four sides; at a density of 2.0, 8 dp is about
            // 16 px.
            int p = DensityUtil.dip2px(this, margin);
            params.setMargins(p, p, p, p);
            tagTv.setLayoutParams(params);
            breakLineLayout.addView(tagTv);
        }
    }

    public void onCallResident(View v) {
        Dialog callDialog = BuildCallDialogUtils.buildCallDialog(mContext, resident.name, resident.mobile, resident.avatar);
        if (callDialog != null) {
            callDialog.show();
        }
    }

    public void onTags(View v) {
        // The tag editor needs tagIds, which exist only after the first tags reply.
        if (tagsResponse == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentTagsActivity.class);
        intent.putExtra("id", resident.id);
        intent.putIntegerArrayListExtra("tagIds", tagIds);
        startActivityForResult(intent, TAGS_REQUEST_CODE);
    }

    public void onResidentType(View v) {
        if (infoResult == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentVerifyIdentityActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        // Sends the current code so the editor can preselect it; it comes back in the result's
        // "code" extra.
        intent.putExtra("code", infoResult.identity);
        startActivityForResult(intent, RESIDENT_TYPE_REQUEST_CODE);
    }

    public void onLiveStatus(View v) {
        if (infoResult == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentVerifyIntakeActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putExtra("code", infoResult.intake_status);
        startActivityForResult(intent, LIVE_STATUS_REQUEST_CODE);
    }

    public void onCarport(View v) {
        if (carResponse == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentCarportActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        // Passes the carport names that ResidentCarportActivity turns into editable rows; that
        // screen returns RESULT_OK after saving, which triggers requestCar.
        intent.putStringArrayListExtra("car", carResponse.getCarportNames());
        startActivityForResult(intent, CARPORT_REQUEST_CODE);
    }

    public void onLicenseNumber(View v) {
        if (carResponse == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentLicenseNumberActivity.class);
        intent.putExtra("id", resident.id);
        intent.putExtra("houseCode", houseCode);
        intent.putStringArrayListExtra("car", carResponse.getLicenseNumberNames());
        startActivityForResult(intent, LICENSE_NUMBER_REQUEST_CODE);
    }

    public void onTask(View v) {
        Intent intent = new Intent(this, ResidentTaskListActivity.class);
        intent.putExtra("id", resident.id);
        // The title string is a format pattern that receives the resident's name.
        intent.putExtra("title", String.format(getString(R.string.title_resident_task), resident.name));
        startActivity(intent);
    }

    public void onRemark(View v) {
        if (infoResult == null) {
            return;
        }

        Intent intent = new Intent(this, ResidentRemarkActivity.class);
        intent.putExtra("id", resident.id);
        // Replaces the placeholder with "" so that the remark editor does not open with the
        // placeholder text as the remark.
        intent.putExtra("remark", getString(R.string.str_empty).equals(remarkTv.getText())?"":remarkTv.getText());
        startActivityForResult(intent, REMARK_REQUEST_CODE);
    }
}
