/*
 * Shows the user's past search keywords and starts a shop search from them. Text typed into the
 * edit box is saved to KingSearchHistoryDB with the current time and then sent to
 * KingSearchResultActivity under the "SHOP_NAME" extra. Tapping a saved row searches again without
 * saving it again. The list is reloaded from the database in onStart, so it refreshes each time
 * the page comes back to the foreground, and a footer view clears the whole history. The database
 * is opened at the end of initView during onCreate and closed in onDestroy.
 */
package cn.mm.kingee.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.RcvAdapterWrapper;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;
import cn.mm.kingee.search.database.History;
import cn.mm.kingee.search.database.KingSearchHistoryDB;
import cn.mm.lib.ObjectUtils;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KingSearchHistoryActivity extends BaseActivity
{

    /**
     * Kept as the context for inflating the header and footer and for building the result Intent
     * inside anonymous listeners.
     */
    private Activity mActivity;

    private EditText searchView;

    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter at construction; showHistory later replaces the adapter's
     * data with each fresh query result.
     */
    private List<History> historyList = new ArrayList<>();
    private CommonRcvAdapter<History> commonRcvAdapter;

    /**
     * Wraps the plain adapter so a header and a removable "clear" footer can sit around the
     * history rows; showHistory adds or removes the footer depending on whether any history
     * exists.
     */
    private RcvAdapterWrapper wrapperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = this;

        setHaveToolbar(false);
        setContentView(R.layout.activity_king_search_history);
        initTitleBar();
        initView();
    }

    @Override
    protected void onStart()
    {
        // Runs after onCreate has created mHistoryDB, so showHistory can query it; it also runs
        // again when returning from the result page, which picks up the keyword just inserted.
        super.onStart();
        // 显示软键盘
        AppUtils.showSoftKeyboard(searchView);
        // 获取历史搜索记录
        showHistory();
    }

    private void initTitleBar()
    {
        // 返回
        findViewById(R.id.iv_king_search_history_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        searchView = (EditText) findViewById(R.id.et_king_search_history_content);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // A hardware Enter key sends both a down and an up event; consuming the non-down
                // event here without acting makes one key press start only one search.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return true;
                }
                // Either the keyboard's search action or an Enter key down event triggers the
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    String shopName = searchView.getText().toString();
                    // TextUtils.isEmpty only checks for null or zero length, so a keyword made
                    // only of spaces is still saved and searched.
                    if (TextUtils.isEmpty(shopName))
                    {
                        Toaster.toast("请输入搜索关键字");
                    } else
                    {
                        // The keyword is recorded before navigating, so it appears in the list
                        // when onStart reloads history on return.
                        mHistoryDB.insert(shopName, new Date());
                        doSearching(shopName);

                        AppUtils.hideSoftKeyboard(searchView);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar)
    {

    }

    private void initView()
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.search_history_rv);
        // 设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.color(ContextCompat.getColor(this, R.color.grey_line_bg));
        // The divider size is passed as 1 with no dp conversion, unlike the result page, which
        // converts 1dp to pixels.
        builder.size(1);
        HorizontalDividerItemDecoration gridDividerItemDecoration = builder.build();
        mRecyclerView.addItemDecoration(gridDividerItemDecoration);

        // Every row uses the same SearchAdapterItem, whatever type is passed in.
        commonRcvAdapter =new CommonRcvAdapter<History>(historyList)
        {
            @NonNull
            @Override
            public AdapterItem createItem( Object type)
            {
                return new SearchAdapterItem();
            }
        };

        // The layout manager is passed to the wrapper together with the inner adapter; the
        // RecyclerView receives only the wrapper.
        wrapperAdapter = new RcvAdapterWrapper(commonRcvAdapter, mLayoutManager);

        // 添加Header
        View header = View.inflate(mActivity, R.layout.layout_king_search_history_header, null);
        wrapperAdapter.setHeaderView(header);
        // 添加Footer
        clearDataView = View.inflate(mActivity, R.layout.layout_king_search_history_footer, null);
        // Clearing empties the database and then reloads, and because the reload finds no rows it
        // also removes this footer.
        clearDataView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mHistoryDB != null)
                {
                    mHistoryDB.clear();

                    showHistory();
                }
            }
        });

        wrapperAdapter.setFooterView(clearDataView);

        mRecyclerView.setAdapter(wrapperAdapter);

        // Created last in initView, but onStart and the click listeners that use it only run after
        // onCreate has finished.
        mHistoryDB = new KingSearchHistoryDB(this);
    }

    private  KingSearchHistoryDB mHistoryDB;
    private View clearDataView;

    /**
     * Rebuilds the visible list from the database. With no rows it clears the adapter and hides
     * the clear footer; otherwise it reattaches the footer and swaps in the queried list.
     */
    private void showHistory()
    {
        // This local list shadows the field of the same name; only the adapter's data is updated,
        // not the field.
        List<History> historyList = mHistoryDB.queryAll();

        if(ObjectUtils.isEmpty(historyList)){
            commonRcvAdapter.getData().clear();
            commonRcvAdapter.notifyDataSetChanged();

            // 移除清除数据button
            if (wrapperAdapter != null)
            {
                wrapperAdapter.removeFooterView();
            }
        }else{
            if (wrapperAdapter != null && clearDataView != null)
            {
                // The footer is removed before it is set again, so the clear button comes back
                // after an earlier empty state removed it.
                wrapperAdapter.removeFooterView();
                wrapperAdapter.setFooterView(clearDataView);
            }
            commonRcvAdapter.setData(historyList);
            commonRcvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one history row; the view references found in bindViews are reused by handleData for
     * each History shown.
     */
    private class SearchAdapterItem implements AdapterItem<History>
    {
        private View rootView;

        private TextView resultView;

        @Override
        public int getLayoutResId()
        {
            return R.layout.layout_king_search_history_result_item;
        }

        @Override
        public void bindViews(View root)
        {
            rootView = root;
            resultView = (TextView) root.findViewById(R.id.search_result_view);
        }

        @Override
        public void setViews()
        {
        }

        @Override
        public void handleData(final History history, int position)
        {
            // A null content is shown as an empty string instead of passing null to the TextView.
            resultView.setText(Strings.nullToEmpty(history.getContent()));


            // Reuses the stored keyword for a new search; unlike typed input, it is not inserted
            // into the database again.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String keyWord = history.getContent();
                    doSearching(keyWord);
                }
            });
        }
    }

    /**
     * Opens the fuzzy-search result page for the keyword and hides the keyboard, so the keyboard
     * is already hidden when coming back from a row click.
     */
    private void doSearching(String keyWord)
    {
        // 跳到模糊查询结果页面
        Intent intent = new Intent(mActivity, KingSearchResultActivity.class);
        // KingSearchResultActivity reads this same "SHOP_NAME" key to show the query and to build
        // its request.
        intent.putExtra("SHOP_NAME", keyWord);
        startActivity(intent);

        AppUtils.hideSoftKeyboard(searchView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the database helper opened in initView; after this no listener in this activity
        // should query it.
        mHistoryDB.close();
    }
}
