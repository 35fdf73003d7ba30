/*
 * Shows the service lines of the current organisation as a list and opens SelectPersonActivity for
 * the one the user taps. Extras read on creation are passed along in the Bundle, together with the
 * chosen line's code and name. Service lines are fetched once in init and copied into a list that
 * the adapter shares. Both a RESULT_OK result and a new intent are handled the same way: the
 * SELECTED_PERSON list is forwarded to this activity's caller and the activity finishes.
 */
package com.norronex.activity.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectPersonHomeActivity extends BaseActivity {

    /**
     * Intent extra key for the ArrayList of ContactStaffBean. It is used for the incoming
     * selection and for the result sent back.
     */
    public static final String SELECTED_PERSON = "selected_person";
    /**
     * Boolean extra key; init treats a missing value as true.
     */
    public static final String IS_SELECT = "is_select";

    private RecyclerView mRecyclerView = null;
    private SelectPersonHomeAdapter mAdapter;

    private TextView orgaName;

    /**
     * The same list instance is handed to the adapter, so displayNew must change it in place
     * rather than replace it.
     */
    private List<ServiceLine.RecordsBean> recordsBeans = new ArrayList<>();


    /**
     * Taken as is from the launching intent and may be null; it is only passed on to
     * SelectPersonActivity.
     */
    private ArrayList<ContactStaffBean> selectedPersons;
    private boolean isSelect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_person);
        init();
    }

    private void init() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isSelect = getIntent().getBooleanExtra(IS_SELECT, true);
        selectedPersons = (ArrayList<ContactStaffBean>) getIntent().getSerializableExtra(SELECTED_PERSON);//获取选中的值
        // The title is set only in select mode; otherwise the toolbar keeps its default title.
        if (isSelect) {
            getSupportActionBar().setTitle("选择参与人");
        }
        orgaName = (TextView) findViewById(R.id.serviceLineName);
        orgaName.setText(dao.getSafe("current_orga_name"));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Adds a 1dp divider, converted to pixels for the screen density, between rows.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.bg_common).size(DensityUtil.dip2px(this, 1)).marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());
        mAdapter = new SelectPersonHomeAdapter(this, recordsBeans);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectPersonHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SelectPersonHomeActivity.this, SelectPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("service_line_code", recordsBeans.get(position).getCode());
                bundle.putString("service_line_name", recordsBeans.get(position).getName());
                // The department code list starts as a stack holding the single entry "0".
                Stack stack = new Stack<String>();
                stack.push("0");
                bundle.putSerializable("department_code_list", stack);
                // Passes the incoming selection on, so the next screen receives what was already
                // chosen.
                bundle.putSerializable("contacts", selectedPersons);
                bundle.putBoolean("is_add_person",isSelect);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Runs after the adapter is attached, so displayNew always has an adapter to notify.
        requestNewContacts();
    }

    private void requestNewContacts() {
        String orgacode = dao.getSafe("current_orga");
        // With no stored organisation code, no request is made and the list stays empty.
        if (TextUtils.isEmpty(orgacode)) return;
        HttpCall.getGalaxyApiService().getV2ServiceLineNew(-1, -1, orgacode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<ServiceLine>(mContext, false) {
                    @Override
                    public void onSuccess(ServiceLine serviceLine) {
                        displayNew(serviceLine);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Failure only defers to ThirdObserver's default handling; the list keeps
                        // its previous contents.
                        super.onFailure(errorCode, errorMsg);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded; any other result leaves this screen open.
        if (resultCode == RESULT_OK){
            ArrayList<ContactStaffBean> selectedPersons = (ArrayList<ContactStaffBean>) data.getSerializableExtra(SELECTED_PERSON);
            Intent intent = new Intent();
            intent.putExtra(SELECTED_PERSON, selectedPersons);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Clears the list and then refills it, because the adapter keeps a reference to recordsBeans.
     * For example, if 3 rows are shown and the response has 5 records, the list goes to 0 and then
     * to 5, and notifyDataSetChanged redraws all 5.
     */
    private void displayNew(ServiceLine serviceLines) {
        recordsBeans.clear();
        recordsBeans.addAll(serviceLines.getRecords());
        mAdapter.notifyDataSetChanged();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent delivered here is treated as the final selection; RESULT_OK is set and the
        // activity finishes even when the extra is absent, in which case null is forwarded.
        ArrayList<ContactStaffBean> selectedPersons = (ArrayList<ContactStaffBean>) intent.getSerializableExtra(SELECTED_PERSON);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(SELECTED_PERSON, selectedPersons);
        setResult(RESULT_OK,resultIntent);
        finish();
    }
}
