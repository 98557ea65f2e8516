/*
 * Lets the user pick a start point and an end point for navigation, each typed into its own field
 * and chosen from one shared list. The intent may preset the start from the current position,
 * shown as the my-position label, and the end from a given POI. Typing in a field drops that
 * field's POI and asks NavSearchPresenter for matches, or for history when the field is empty. The
 * presenter answers through showHistoryData or showMapsData, which swap the list's adapter.
 * Tapping a row fills whichever field has focus and records the POI in history; once both points
 * are set, the route button posts them on NotificationCenter and closes the screen.
 */
package cn.mm.hkairport.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.NavigationSearchHistoryAdapter;
import cn.mm.hkairport.map.adapter.NavigationSearchResultAdapter;
import cn.mm.hkairport.map.mvp.NavSearchMvpView;
import cn.mm.hkairport.map.mvp.NavSearchPresenter;
import cn.mm.hkairport.widget.ClearableEditText;
import cn.mm.lib.AppUtils;
import cn.mm.lib.NotificationCenter;
import cn.mm.lib.ViewFinder;

import com.esri.core.geometry.Point;
import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;

import milatro.core.BaseActivity;

public class NavigationSearchActivity extends BaseActivity<NavSearchMvpView, NavSearchPresenter> implements NavSearchMvpView, AdapterView.OnItemClickListener {

    /**
     * Hidden field that takes focus once both points are chosen, so neither input stays focused
     * and the keyboard can be hidden.
     */
    EditText fakeView;
    ClearableEditText startInputView;
    ClearableEditText endInputView;
    ListView mListView;
    TextView navigationTv;

    private NavigationSearchHistoryAdapter historyAdapter;
    private NavigationSearchResultAdapter searchResultAdapter;
    /**
     * Label shown in the start field for the current position; text equal to it keeps a field's
     * POI instead of starting a search.
     */
    private String myPositionStr;
    private Activity mActivity;
    private PoiItem startPoiItem; //起点对象
    private PoiItem endPoiItem; //终点对象

    /**
     * Swaps both the POIs and their texts, so each field keeps showing the name of the POI it now
     * holds; the button state is refreshed because either POI may be null.
     */
    void onExchangedClick(View v) {
        // 交换起点和终点
        PoiItem tmpPoi = startPoiItem;
        startPoiItem = endPoiItem;
        endPoiItem = tmpPoi;

        String startText = startInputView.getText().toString();
        String endText = endInputView.getText().toString();

        setInputText(startInputView, endText);
        setInputText(endInputView, startText);

        setRouteButtonEnable();
    }

    /**
     * Writes the text, with null or empty becoming "", and puts the cursor at its end so further
     * typing appends.
     */
    private void setInputText(ClearableEditText v, String text) {
        if (TextUtils.isEmpty(text))
            v.setTextString("");
        else
            v.setTextString(text);

        v.setSelection(v.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_navigation_layout);
    }

    /**
     * The route button is enabled only when both POIs are non-null, and its background and text
     * colour switch with it.
     */
    private void setRouteButtonEnable() {
        boolean enable = false;

        if (startPoiItem != null && endPoiItem != null)
            enable = true;

        navigationTv.setEnabled(enable);
        if (enable) {
            navigationTv.setBackgroundResource(R.drawable.navagation_clicked_view_rounded_rectangle);
            navigationTv.setTextColor(getResources().getColor(R.color.golden));
        } else {
            navigationTv.setBackgroundResource(R.drawable.nva_btn_disenable_bg);
            navigationTv.setTextColor(getResources().getColor(R.color.black_overlay));
        }
    }

    private void initView() {

        ViewFinder finder = new ViewFinder(this);
        startInputView = (ClearableEditText) finder.find(R.id.start_poi_search_view);
        endInputView = (ClearableEditText) finder.find(R.id.end_poi_search_view);
        mListView = (ListView) finder.find(R.id.lv);
        navigationTv = (TextView) finder.find(R.id.tv_navigation);
        fakeView = (EditText) finder.find(R.id.fake_edit_view);

        finder.onClick(R.id.exchanged_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExchangedClick(v);
            }
        });

        mListView.setOnItemClickListener(this);

        // 起点的Input Box逻辑
        startInputView.addTextChangedListener(new SimpleTextTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String startText = s.toString();
                if (startText.equals(myPositionStr) || (startPoiItem != null && startText.equals(startPoiItem.getNameByLanguage()))) {
                    displayHistoryResult();
                } else {
                    startPoiItem = null;
                    handleResult(startText);
                }
                setRouteButtonEnable();
            }
        });

        //key侦听：起点通过软键盘，输入完成后，进入终点输入框
        startInputView.setNextFocusForwardId(endInputView.getId());
        //焦点侦听
        startInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handleResult(startInputView.getText().toString());
                }
            }
        });


        // 终点的Input Box逻辑
        endInputView.addTextChangedListener(new SimpleTextTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String endText = s.toString();
                if (endText.equals(myPositionStr) || (endPoiItem != null && endText.equals(endPoiItem.getNameByLanguage()))) {
                    displayHistoryResult();
                } else {
                    endPoiItem = null;
                    handleResult(endText);
                }
                setRouteButtonEnable();
            }
        });

        //焦点侦听
        endInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handleResult(endInputView.getText().toString());
                }
            }
        });


        navigationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Listeners receive the start POI, end POI, start text and end text in that order;
                // the button is enabled only when both POIs exist.
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.navigateNotificationFromNavigationSearch, startPoiItem, endPoiItem,
                        startInputView.getText().toString(), endInputView.getText().toString());
                finish();
            }
        });


    }

    /**
     * Must run after initView, since it fills the fields whose listeners initView installs. A
     * preset start POI is built in readBundle from coordinates and floor only, so the field shows
     * the my-position label instead of a name; the end POI shows its own name.
     */
    private void initData() {
        // Assigned before the fields are filled, so any text watcher comparing against it sees the
        // label.
        myPositionStr = getString(R.string.navigation_search_my_position);

        if (startInputView != null && endInputView != null) {
            // 如果输入框存在信息，则设置值
            if (startPoiItem != null) {
                setInputText(startInputView, myPositionStr);
            }

            if (endPoiItem != null) {
                setInputText(endInputView, endPoiItem.getNameByLanguage());
                setEditTextGolden(endInputView);
            }
        }

        dealWithFocus();

        displayHistoryResult();
        setRouteButtonEnable();
    }

    @Override
    protected void readBundle(Bundle savedInstanceState) {
        Intent i = getIntent();
        // An optional curPoint extra becomes a start POI carrying only its x, y and the curFloor
        // extra (floor 0 when missing); a null point leaves the start unset.
        if (i.hasExtra("curPoint")) {
            Point currentPoint = (Point) i.getSerializableExtra("curPoint");
            int floor = i.getIntExtra("curFloor", 0);

            if (currentPoint != null) {
                startPoiItem = new PoiItem();
                startPoiItem.setLabel_x(currentPoint.getX());
                startPoiItem.setLabel_y(currentPoint.getY());
                startPoiItem.setFloor_index(floor);
            }
        }

        // When present, mapPoiItem becomes the end POI.
        if (i.hasExtra("mapPoiItem")) {
            endPoiItem = i.getParcelableExtra("mapPoiItem");
        }

    }

    @Override
    protected void initAppBar(Toolbar toolbar) {
        setTitle(R.string.home_title);
        setSubTitleVisible(false);
        toolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onAfterViewCreated() {
        // Adapters must exist before initView and initData run, because focus handling and the
        // presenter callbacks use them.
        historyAdapter = new NavigationSearchHistoryAdapter(mActivity);
        searchResultAdapter = new NavigationSearchResultAdapter(mActivity);
        initView();
        initData();
    }


    @NonNull
    @Override
    public NavSearchPresenter createPresenter() {
        return new NavSearchPresenter();
    }


    private void displayHistoryResult() {
        getPresenter().getDataFromHistoryDb();
    }

    /**
     * Changes the list only while at least one point is missing: empty text shows history and
     * other text searches map data by that key. With both points set, the list is left as it is.
     */
    private void handleResult(String resultStr) {
        if (startPoiItem == null || endPoiItem == null) {
            if (TextUtils.isEmpty(resultStr)) {
                displayHistoryResult();
            } else {
                displayMapsResult(resultStr);
            }
        }
    }

    private void displayMapsResult(String key) {
        getPresenter().getDataFromMapsDb(key);
    }

    private void setEditTextBlue(EditText v) {
        v.setTextColor(getResources().getColor(R.color.blue_bg));
    }

    private void setEditTextGolden(EditText v) {
        v.setTextColor(getResources().getColor(R.color.golden));
    }

    private void setEditTextBlack(EditText v) {
        v.setTextColor(getResources().getColor(R.color.black));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adp = parent.getAdapter();
        // Rows from either adapter are PoiItems; a null item is ignored.
        PoiItem poiItem = (PoiItem) adp.getItem(position);
        if (poiItem != null) {
            // The POI is assigned before its text is set, so a watcher firing on that change sees
            // the POI's name and keeps it; if neither field has focus, only the history is
            // updated.
            if (startInputView.isFocused()) {
                startPoiItem = poiItem;
                String startText = poiItem.getNameByLanguage();
                setInputText(startInputView, startText);
                setEditTextGolden(startInputView);
            } else if (endInputView.isFocused()) {
                endPoiItem = poiItem;
                String endText = poiItem.getNameByLanguage();
                setInputText(endInputView, endText);
                setEditTextGolden(endInputView);

            }
            //插入或者更新点击过的数据
            getPresenter().updateHistoryDB(poiItem);

            // Moves focus to the next missing point, or clears the list once both points are set.
            dealWithFocus();
            setRouteButtonEnable();
        }
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return null;
    }

    /**
     * No-op TextWatcher, so the anonymous listeners override only afterTextChanged.
     */
    private class SimpleTextTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 焦点相关的逻辑
     */
    private void dealWithFocus() {
        // Focuses the first field that lacks a POI; with both set, it parks focus on the hidden
        // field, empties both adapters and hides the keyboard.
        if (startPoiItem == null) {
            startInputView.requestFocus();
        } else if (endPoiItem == null) {
            endInputView.requestFocus();
        } else {
            fakeView.requestFocus();
            historyAdapter.clearData();
            searchResultAdapter.clear();
            AppUtils.hideSoftKeyboard(fakeView);
        }
    }


    @Override
    public void showHistoryData(ArrayList<PoiItem> data) {
        // Swapping in the history adapter makes item clicks resolve against these rows.
        mListView.setAdapter(historyAdapter);
        historyAdapter.setData(data);
    }

    @Override
    public void showMapsData(ArrayList<PoiItem> data, String key) {
        // Search results come with the key they matched, and both are passed to the adapter.
        mListView.setAdapter(searchResultAdapter);
        searchResultAdapter.setData(data, key);
    }

}
