/*
 * Searches goods by keyword and lists the results, showing stored search history whenever the
 * search field is empty. The search field belongs to the toolbar and is assigned in initToolbar;
 * onCreate attaches listeners to it, so the base class must have run initToolbar by then.
 * Submitting a keyword records it in HistoryDB, then replaces the list with server results.
 * History entries and search results both travel as CommodityInfo, and tapping a row either
 * repeats a search or opens the product detail.
 */
package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.database.HistoryDB;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.SearchCommodity;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.SearchGoodsToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.framework.toolbar.ToolbarStyle;
import cn.mm.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desciption: 商品搜索页面
 */

public class SearchGoodsActivity extends BaseActivity {

  private EditText searchView;
  private RecyclerView mRecyclerView;
  private CommonRcvAdapter<CommodityInfo> commonRcvAdapter;
  /**
   * Initial list backing the adapter; doSearching later reassigns this field, but the adapter is
   * only updated through setData and getData.
   */
  private List<CommodityInfo> commodityInfos = new ArrayList<>();
  private HistoryDB mHistoryDB;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarStyle(ToolbarStyle.SearchGoods);

    setContentView(R.layout.activity_search_goods);
    mRecyclerView = (RecyclerView) findViewById(R.id.search_recycle_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(this);
    decoration.color(ContextCompat.getColor(this, R.color.grey_line_bg));
    decoration.size(1);
    mRecyclerView.addItemDecoration(decoration.build());
    commonRcvAdapter = new CommonRcvAdapter<CommodityInfo>(commodityInfos) {
      @NonNull @Override
      public AdapterItem createItem(Object type) {
        return new SearchAdapterItem();
      }
    };
    mRecyclerView.setAdapter(commonRcvAdapter);

    // onCreate relies on searchView already having been set by initToolbar before this line.
    searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Key events other than ACTION_DOWN are consumed without acting, so a hardware Enter press
        // searches once instead of on both down and up.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
          return true;
        }
        // Searches on the keyboard's search action, or on IME_NULL when it comes from a real key
        // event such as Enter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event != null)) {

          String content = searchView.getText().toString();
          // The keyword is saved with the current time before the request, so it is in history
          // even if the search fails.
          mHistoryDB.insert(content,new Date());
          doSearching(content);
          return true;
        } else {
          return false;
        }
      }
    });


    searchView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
          // Clearing the field switches the list back from results to history.
          if (TextUtils.isEmpty(s.toString())){
              showHistory();
          }
      }
    });

    mHistoryDB = new HistoryDB(this);
    showHistory();

  }

    /**
     * The local list hides the field of the same name; when history is empty the adapter's current
     * data is cleared instead of replaced.
     */
    private void showHistory() {
        List<CommodityInfo> commodityInfos = mHistoryDB.queryAll();
        if (ObjectUtils.isEmpty(commodityInfos)){
            commonRcvAdapter.getData().clear();
            commonRcvAdapter.notifyDataSetChanged();
        }else {
            commonRcvAdapter.setData(commodityInfos);
            commonRcvAdapter.notifyDataSetChanged();
        }
    }

    @Override
  public void initToolbar(Toolbar toolbar) {
    SearchGoodsToolbar searchGoodsToolbar = (SearchGoodsToolbar) toolbar;
    searchGoodsToolbar.getBackIv().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    searchView = searchGoodsToolbar.getSearchContentEditText();
  }

  private void doSearching(String keyword) {
    // Requests results for the keyword, passing 0 and 10 as the other two arguments of
    // SearchCommodity.
    SearchCommodity searchCommodity = new SearchCommodity(keyword, 0, 10);
    HttpEngine.invoke(this, searchCommodity, new MyJsonCallback() {
      @Override public void onSuccess(MyResponse myResponse, Call call, Response response) {
        commodityInfos = myResponse.getCommodities();
        if (ObjectUtils.isEmpty(commodityInfos)){
          commonRcvAdapter.getData().clear();
          commonRcvAdapter.notifyDataSetChanged();
        }else {
          commonRcvAdapter.setData(commodityInfos);
          commonRcvAdapter.notifyDataSetChanged();
        }
      }

      // On a failed request the list is emptied rather than left showing older results or history.
      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
          commonRcvAdapter.getData().clear();
          commonRcvAdapter.notifyDataSetChanged();
      }
    });
  }

    @Override
    protected void onDestroy() {
        // The database is closed before the base class's teardown.
        mHistoryDB.close();
        super.onDestroy();
    }

    /**
     * Binds one CommodityInfo row; handleData runs on every bind, so the click listener always
     * matches the row's current item.
     */
    private class SearchAdapterItem implements AdapterItem<CommodityInfo>{

    private View rootView;
    private TextView resultView;

    @Override public int getLayoutResId() {
      return R.layout.layout_search_result_item;
    }

    @Override public void bindViews(View root) {
      rootView = root;
      resultView = (TextView) root.findViewById(R.id.search_result_view);
    }

    @Override public void setViews() {

    }

    @Override public void handleData(final CommodityInfo commodityInfo, int position) {
        resultView.setText("" + commodityInfo.getName());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item whose id is -111 is treated as a keyword: it is put back in the field
                // with the cursor at its end and searched again; any other id opens that product's
                // detail page.
                if (commodityInfo.getId() == -111){
                    String content = commodityInfo.getName();
                    searchView.setText(content);
                    searchView.setSelection(content.length());
                    doSearching(content);
                }else {
                    CommodityDetailActivity.startActivity(SearchGoodsActivity.this, commodityInfo.getId());
                }

            }
        });
    }
  }
}
