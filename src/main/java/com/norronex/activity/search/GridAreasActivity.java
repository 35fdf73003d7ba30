/*
 * Shows all housing areas and a user-kept list of favourite areas, each in a four-column grid. In
 * normal mode, tapping an area in either grid opens GridBuildingsActivity for it. A long press in
 * either grid enters edit mode: tapping an area adds it to the favourites, the right icon removes
 * one, and favourites can be dragged to reorder them. Each add, remove and drag end writes
 * favorDataList back through dao, and renderUI keeps both adapters, the two menu items and
 * isEditMode in step; the finish item or back leaves edit mode.
 */
package com.norronex.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.searchmore.FuzzySearchActivity;
import com.norronex.activity.search.helper.OnStartDragListener;
import com.norronex.activity.search.helper.SimpleItemTouchHelperCallback;
import com.norronex.adapter.GridBuildingsAdapter;
import com.norronex.adapter.GridBuildingsFavorAdapter;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class GridAreasActivity extends BaseActivity implements OnStartDragListener {

    private RecyclerView allRv;
    private RecyclerView favorRv;
    private TextView assistTv;
    private MenuItem finishBtn;
    private MenuItem otherSearchBtn;

    /**
     * Replaced in onCreate by the items built from dao's area list.
     */
    private List<GridBuildingItem> allDataList = new ArrayList<GridBuildingItem>();
    /**
     * Area names in display order; this is the list handed to the favourites adapter and saved
     * back through dao after each change.
     */
    private List<String> favorDataList = new ArrayList<String>();
    private GridBuildingsAdapter allRvAdapter;
    private GridBuildingsFavorAdapter favorRvAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * False until a long press; decides whether taps open an area or edit the favourites.
     */
    private boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_grid_areas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        allRv = (RecyclerView) findViewById(R.id.allRV);
        favorRv = (RecyclerView) findViewById(R.id.favorRV);
        assistTv = (TextView) findViewById(R.id.assistTv);

        // A null area list from dao gives an empty grid, since getData returns an empty list for
        // null.
        allDataList = GridBuildingItem.getData(dao.getHouseAllArea());
        // Saved favourites are loaded only when present, and the hint then switches to the reorder
        // text; otherwise the layout's default hint stays.
        if (dao.getHouseFavorArea() != null && !dao.getHouseFavorArea().isEmpty()) {
            favorDataList.addAll(dao.getHouseFavorArea());
            assistTv.setText(R.string.assist_area_order);
        }
        allRvAdapter = new GridBuildingsAdapter(this, allDataList);
        allRv.setAdapter(allRvAdapter);
        favorRvAdapter = new GridBuildingsFavorAdapter(this, favorDataList, this);
        favorRv.setAdapter(favorRvAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        allRv.setLayoutManager(gridLayoutManager1);
        favorRv.setLayoutManager(gridLayoutManager2);

        // Drag support is attached only to the favourites grid, with favorRvAdapter receiving the
        // move callbacks.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(favorRvAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(favorRv);
        allRvAdapter.setOnItemClickListener(new GridBuildingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (isEditMode) {//点击添加按钮
                    String name = allDataList.get(pos).getName();
                    // Duplicates are refused and the list is capped at 8; with 8 favourites
                    // already saved, a ninth tap only shows the limit toast.
                    if (favorDataList.contains(name)) {
                        Toast.makeText(getApplicationContext(), "已添加", Toast.LENGTH_SHORT).show();
                    } else if (favorDataList.size() == 8) {
                        ToastUtil.toast("最多添加8个");
                    } else {
                        assistTv.setText(R.string.assist_area_order);
                        // Adds the name and saves it at once, so the stored list matches the grid
                        // after each add.
                        favorRvAdapter.add(name);
                        dao.putHouseFavorArea(favorDataList);
                    }
                } else {//进入楼号界面
                    Intent intent = new Intent(GridAreasActivity.this, GridBuildingsActivity.class);
                    intent.putExtra(GridBuildingsActivity.AREA_NAME, allDataList.get(pos).getName());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
                if (!isEditMode) {
                    renderUI(true);
                }
            }
        });
        favorRvAdapter.setOnItemClickListener(new GridBuildingsFavorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // In edit mode, tapping a favourite does nothing; only its right icon acts.
                if (!isEditMode) {//进入楼号界面
                    Intent intent = new Intent(GridAreasActivity.this, GridBuildingsActivity.class);
                    intent.putExtra(GridBuildingsActivity.AREA_NAME, favorDataList.get(pos));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
                if (!isEditMode) {
                    renderUI(true);
                }
            }

            @Override
            public void onItemRightIconClick(View view, int pos) {
                if (isEditMode) {
                    // Saves after the removal, and once the last favourite is gone the hint
                    // reverts to the add text.
                    favorRvAdapter.remove(pos);
                    dao.putHouseFavorArea(favorDataList);
                    if (favorDataList.isEmpty()) {
                        assistTv.setText(R.string.assist_area_add);
                    }
                }
            }

            @Override
            public void onDragEnd() {
                // Saves the reordered list after a drag finishes.
                dao.putHouseFavorArea(favorDataList);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.building_search, menu);
        // The menu items are kept so renderUI can toggle their visibility.
        finishBtn = menu.findItem(R.id.action_finish);
        otherSearchBtn = menu.findItem(R.id.action_other_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.action_finish:
                renderUI(false);
                break;
            case R.id.action_other_search:
                startActivity(new Intent(this, FuzzySearchActivity.class));
                break;
        }
        // Both handled cases still fall through to the superclass handler, which also receives the
        // home arrow.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBack(View view) {
        // Back first leaves edit mode; only a second press reaches the base back handling.
        if (isEditMode) {
            renderUI(false);
        } else {
            super.onBack(view);
        }
    }

    /**
     * Switches the adapters and menu together: in edit mode the finish item shows and the
     * other-search item hides, and leaving edit mode reverses this.
     */
    private void renderUI(boolean needEdit) {
        otherSearchBtn.setVisible(!needEdit);
        allRvAdapter.setEditMode(needEdit);
        favorRvAdapter.setEditMode(needEdit);
        finishBtn.setVisible(needEdit);
        isEditMode = needEdit;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
