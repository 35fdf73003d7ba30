/*
 * Lists organizations for the user to choose from, loading them from the server through
 * pull-to-refresh. A refresh is triggered automatically half a second after the views are set up,
 * and tapping the empty-state tip triggers another. Replies reach onHttpSuc or onHttpFail, both of
 * which end up in disposeHttpResult, which ends the refresh animation, rebuilds the list and
 * toggles the tip. Tapping an organization opens SetCommunityActivity with that organization's
 * details, and on Android M and later the screen also asks for fine location permission through
 * Dexter. Back asks for confirmation before logging out.
 */
package com.norronex.activity.register;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.OrgaAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetOrganizationParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.OrganizationResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Deprecated
public class SelectOrgaActivity extends BaseActivity {
    private RecyclerView mRecyclerView = null;
    private List<OrganizationResponse.Organization> data = new ArrayList<>();
    private OrgaAdapter orgaAdapter;
    private SpringView springView;
    /**
     * Request code under which a combined community-and-job result is accepted in
     * onActivityResult.
     */
    public static final int RESULT_FOR_COMMUNITY_AND_JOB = 2000;
    /**
     * Next page to request; reset to 1 on refresh and advanced only when a reply carries
     * organizations.
     */
    private int page = 1;
    private TextView mTipsTxt;
    private HashSet<String> filterIds = new HashSet<>();
    private PermissionListener locationPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_orga);
        filterIds = (HashSet) getIntent().getSerializableExtra("filterIds");
        viewsInit();

        // Runtime permission requests exist only from Android M, so older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationStatePermission();
        }
    }

    private void viewsInit() {
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(R.color.bg_common).sizeResId(R.dimen.common_divider_heigth).marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin).build());
        orgaAdapter = new OrgaAdapter(this, data);
        mRecyclerView.setAdapter(orgaAdapter);
        orgaAdapter.setOnItemClickListener(new OrgaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Extras carry the tapped organization's code, name, location requirement and
                // project flag to the next screen.
                Intent intent = new Intent(SelectOrgaActivity.this, SetCommunityActivity.class);
                intent.putExtra("organization_id", data.get(position).getCode());
                intent.putExtra("organization_name", data.get(position).getName());
                intent.putExtra("is_need_location", data.get(position).isNeed_position());
                intent.putExtra("is_project", data.get(position).is_project());
                startActivity(intent);
            }
        });
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, so disposeHttpResult clears the old
                // rows first.
                page = 1;
                getHttpData(page);
            }

            @Override
            public void onLoadmore() {
            }

        });
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                springView.callFresh();
            }
        });
        // Starting the refresh after a short delay lets the layout and SpringView finish setting
        // up before the header animates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with this request code is forwarded to this screen's caller,
        // which then closes too.
        if (resultCode == RESULT_OK && requestCode == RESULT_FOR_COMMUNITY_AND_JOB) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void getHttpData(int page) {
        GetOrganizationParam param = new GetOrganizationParam();
        param.setRequestId(HttpApiConfig.GET_ORGANIZATIONS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        ActResponseHandler handler = new ActResponseHandler(this, OrganizationResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void disposeHttpResult(List<OrganizationResponse.Organization> organizations) {
        // Called on success and on failure alike, so the refresh animation always stops.
        springView.onFinishFreshAndLoad();
        if (page == 1)
            data.clear();
        // Example: on page 1 a reply with 10 organizations clears the list, adds the 10 and moves
        // page to 2; a null or empty reply adds nothing and leaves page unchanged.
        if (null != organizations && !organizations.isEmpty()) {
            data.addAll(organizations);
            page++;
        }
        orgaAdapter.notifyDataSetChanged();
        // An empty list shows the tip view, which doubles as a retry button through its click
        // listener.
        if (data.size() == 0 || data == null) {
            mTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_ORGANIZATIONS_ID:
                OrganizationResponse re = (OrganizationResponse) obj;
                disposeHttpResult(re.getResult());
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Failure is first treated as an empty reply so the spinner stops and the tip appears if
        // nothing is loaded.
        disposeHttpResult(null);
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            // Error code 2 is reported with a short toast instead of the base class's failure
            // handling; other parsed errors go to the base class, and an unparsable body gets
            // neither.
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    public void onBack(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_return_login);
        builder.setMessage(R.string.str_confirm_return_login);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logging out happens only on confirmation; cancel just closes the dialog.
                dao.logout(getApplication());
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        AlertDialog dlg = builder.create();
        dlg.show();
        // Buttons exist only after show(), so the colors are applied after it.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF009949);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 使用Dexter申请定位权限
     */
    private void checkLocationStatePermission() {

        createLocationPermissionListeners();
        // Guards against starting a second Dexter request while one is still pending.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermission(locationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 创建定位权限申请结果的回调
     */
    private void createLocationPermissionListeners() {

        // Granting needs no action here; only denial and the rationale case show anything to the
        // user.
        locationPermissionListener = new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // On denial a long Snackbar explains why location is needed and offers a shortcut
                // to the app's system settings page.
                Snackbar.make(findViewById(R.id.rootView), R.string.location_tips_select_community, Snackbar.LENGTH_LONG)
                        .setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                        .parse("package:" + getPackageName()));
                                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                // The settings screen is started as a new task.
                                myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(myAppSettings);
                            }
                        })
                        .show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {

                AlertDialog.Builder builder = new AlertDialog.Builder( SelectOrgaActivity.this);
                // Not cancelable, so the user must answer through one of the buttons, and each
                // button tells the token whether to resume or drop the request.
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(R.string.GPS_off_title_tips);
                builder.setMessage(R.string.location_tips_select_community);
                builder.setPositiveButton(R.string.permission_rationale_granted, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        token.continuePermissionRequest();
                    }
                });
                builder.setNegativeButton(R.string.permission_rationale_denied, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        token.cancelPermissionRequest();
                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF009949);

            }
        });
    }
}
