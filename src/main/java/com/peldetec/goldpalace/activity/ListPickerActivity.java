/*
 * Lets the user pick one string from a list and hands the pick back to the activity that opened
 * it. Callers start it through one of the two pick overloads, which put the list, the previous
 * choice and either a prefix or a header-image flag into the intent. initListView reads those
 * extras into an NpPickerAdapter. A tap on a row returns the chosen string under EXTRA_SELECTED
 * with RESULT_CODE_PICKER. The caller passes its onActivityResult arguments to onMyActivityResult
 * to get that string back.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.NpPickerAdapter;

import java.util.ArrayList;

/**
 * Description:列表选择框
 */
public class ListPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The pair of codes must match on both sides: pick starts the screen with REQUEST_CODE_PICKER,
     * and onItemClick finishes it with RESULT_CODE_PICKER.
     */
    public static final int RESULT_CODE_PICKER = 0x1001;
    public static final int REQUEST_CODE_PICKER = 0x1002;

    /**
     * Intent keys shared by pick, initListView, onItemClick and onMyActivityResult.
     */
    public static final String EXTRA_PREFIX = "prefix";
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_LAST_SELECTED = "last_selected";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_HEADER_IMAGE = "isShowHeaderImage";

    protected ListView mListView;
    private NpPickerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_np_picker_activity);
        this.mListView = (ListView) findViewById(R.id.picker_list_view);
        initListView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.np_picker_title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * The prefix is null when the screen was opened through the header-image overload of pick. The
     * header flag falls back to false when it was opened through the prefix overload.
     */
    protected void initListView() {

        Intent intent = getIntent();

        ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_LIST);

        String lastSelected = intent.getStringExtra(EXTRA_LAST_SELECTED);

        String prefix = intent.getStringExtra(EXTRA_PREFIX);

        boolean isShowHeaderImage = intent.getBooleanExtra(EXTRA_HEADER_IMAGE,false);

        mAdapter = new NpPickerAdapter(this, prefix, isShowHeaderImage);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);

        mAdapter.setData(list);

        mAdapter.setLastSelected(lastSelected);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The string is read back from the adapter at the tapped position, so it is whatever the
        // adapter holds for that row.
        String selectData = (String) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED, selectData);
        setResult(RESULT_CODE_PICKER, intent);
        finish();
    }

    /**
     * Opens the picker with a header-image flag and no prefix.
     */
    public static void pick(Activity context, ArrayList<String> list, String last_selected,boolean isShowHeaderImage) {
        Intent intent = new Intent(context, ListPickerActivity.class);
        intent.putExtra(ListPickerActivity.EXTRA_LIST, list);
        intent.putExtra(ListPickerActivity.EXTRA_LAST_SELECTED, last_selected);
        intent.putExtra(ListPickerActivity.EXTRA_HEADER_IMAGE,isShowHeaderImage);
        context.startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    /**
     * Opens the picker with a prefix. No header flag is sent, so initListView uses false.
     */
    public static void pick(Activity context, ArrayList<String> list, String last_selected, String prefix) {
        Intent intent = new Intent(context, ListPickerActivity.class);
        intent.putExtra(ListPickerActivity.EXTRA_LIST, list);
        intent.putExtra(ListPickerActivity.EXTRA_LAST_SELECTED, last_selected);
        intent.putExtra(ListPickerActivity.EXTRA_PREFIX, prefix);
        context.startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    /**
     * Returns the picked string only when both the request code and the result code match the
     * picker's codes. Otherwise it returns an empty string, for example when the user leaves with
     * the back key and the result is RESULT_CANCELED.
     */
    public static String onMyActivityResult(int requestCode, int resultCode, Intent data) {
        String str = "";
        if (REQUEST_CODE_PICKER == requestCode) {
            if (resultCode == RESULT_CODE_PICKER) {
                str = data.getStringExtra(EXTRA_SELECTED);
            }
        }
        return str;
    }

}
