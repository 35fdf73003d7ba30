/*
 * Lists the sub-modules passed in the launch intent as a vertical list with dividers, titled by
 * the "title" extra. A tapped row is handed to that module's own onModuleClick together with this
 * activity.
 */
package com.norronex.activity.common.login;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SubModuleAdapter.OnItemClickListener;
import com.norronex.adapter.SubModuleAdapter;
import com.norronex.http.response.ModulesResponse;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SubModuleActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SubModuleAdapter mAdapter;
    private List<ModulesResponse.Module> moduleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sub_modules);
        setTitle(getIntent().getStringExtra("title"));

        mRecyclerView = (RecyclerView) findViewById(R.id.module_list);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.common_border)
                .build());

        // specify an adapter
        moduleList = (List<ModulesResponse.Module>) getIntent().getSerializableExtra("modules");
        mAdapter = new SubModuleAdapter(moduleList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes the same list passed to the adapter, so each tapped
                // row maps to its own module.
                moduleList.get(position).onModuleClick(SubModuleActivity.this);
            }
        });
    }
}
