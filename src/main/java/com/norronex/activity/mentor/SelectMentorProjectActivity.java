/*
 * Lets the user pick one project from a list supplied by the caller, and returns the pick as the
 * activity result. The project names from the PROJECTS extra fill a plain list. Tapping row i
 * returns projectData.get(i) under SELECTED_PROJECT with RESULT_OK and closes the screen.
 */
package com.norronex.activity.mentor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.result.mentor.MentorProjectResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMentorProjectActivity extends BaseActivity implements IActivityToolbar {
    private List<String> data = new ArrayList<>();
    private List<MentorProjectResult> projectData = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    public static final String SELECTED_PROJECT = "SELECTED_PROJECT";
    public static final String PROJECTS = "PROJECTS";
    private MentorProjectResult selectedProject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_mentor_project);
        super.onCreate(savedInstanceState);
        projectData = getIntent().getParcelableArrayListExtra(PROJECTS);
        // The caller must pass a non-empty PROJECTS list; if it is missing or empty, the screen
        // fails while starting.
        if (projectData == null || projectData.isEmpty()) {
            throw new IllegalArgumentException("入参project不能为空");
        }
        // Names are added in project order, so a row index in data is also the index into
        // projectData.
        for (MentorProjectResult item : projectData) {
            data.add(item.getProjectName());
        }
        selectedProject = getIntent().getParcelableExtra(SELECTED_PROJECT);
        listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_bank, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra(SELECTED_PROJECT, (Parcelable) projectData.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
