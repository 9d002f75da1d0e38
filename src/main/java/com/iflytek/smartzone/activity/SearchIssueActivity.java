/*
 * Searches help and feedback questions as the user types and keeps a short history of opened
 * questions. Each text change either shows the history list (empty text) or resets to page 1 and
 * sends an encrypted POST. The reply reaches handleMessage through mHandler. Pull-down reloads
 * page 1, and pull-up fetches the next page until a short page marks the end. Opening a question
 * from either list moves it to the front of the history, which onPause writes back through
 * IssueDao. A non-empty history ends with one blank IssueBean that acts as the clear-history row.
 * The click handler, the size cap and the save in onPause all account for that trailing entry.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.IssueHistoryAdapter;
import com.iflytek.smartzone.adapter.IssueItemAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.dao.IssueDao;
import com.iflytek.smartzone.domain.IssueBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索帮助与反馈页面
 */
public class SearchIssueActivity extends BaseActivity implements Handler.Callback {

    /**
     * Message codes for mHandler. Search replies arrive as 12325 for a first-page request and
     * 12324 for later pages, and -1 only ends the refresh animation.
     */
    private static final int SHOWHISTORY = 0;

    private static final int SHOWSEARCHRESULT = 1;

    @ViewInject(id = R.id.btn_cancel, listenerName = "onClick", methodName = "onClick")
    private Button cancel;

    @ViewInject(id = R.id.delete, listenerName = "onClick", methodName = "onClick")
    private ImageView delete;

    @ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
    private CustomDataStatusView noDataView;

    //搜索框
    @ViewInject(id = R.id.search_edittext)
    EditText searchEditText;

    @ViewInject(id = R.id.history_or_search_text)
    private TextView historyOrSearchText;

    @ViewInject(id = R.id.history_issue_listview)
    private ListView historyIssueListView;

    @ViewInject(id = R.id.search_issue_listview)
    private PullToRefreshListView searchIssueListView;

    private IssueItemAdapter searchIssueListAdapter;

    IssueHistoryAdapter historyIssueListAdapter;

    /**
     * Loaded from IssueDao in onCreate; when not empty, its last element is a blank IssueBean that
     * serves as the clear-history row.
     */
    List<IssueBean> issueHistoryList;

    /**
     * Collects result pages; it is cleared only when a first-page reply arrives.
     */
    List<IssueBean> issueSearchList;

    private IssueDao issueDao;

    private SZApplication application;

    Handler mHandler;

    /**
     * Next page to request. It is reset to 1 on each new search or pull-down and advanced in
     * handleMessage after a full page.
     */
    int currentPage = 1;

    private int pageSize = 10;

    //历史记录最多保留5条
    private static final int MAXHISTORYNUMBER = 5;

    /**
     *  请求搜索
     */
    final void getSearchResultFromWeb(String searchtext,boolean isCache) {


        // Page size and page number are sent as strings; areaCode comes from the community_code
        // value held by the application.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("title", searchtext);
        paramsMap.put("pageSize", String.valueOf(pageSize));
        paramsMap.put("currentPage", String.valueOf(currentPage));
        paramsMap.put("areaCode", application.getString("community_code"));

        RequestData requestData = CommUtil.sendRequestData("1a7c1620732e4234b8e5b9ebf3e00978",
                CommUtil.changeJson(paramsMap), SearchIssueActivity.this.getApplicationContext());
        Map<String, String> map = new HashMap<String, String>();
        // The whole RequestData is serialized to JSON and encrypted, and only the resulting key
        // and data are posted, as form fields k and d.
        EncryptionVO param = EncryptionService.encrypt(new Gson().toJson(requestData), SearchIssueActivity.this.getApplicationContext());
        map.put("k", param.getKey());
        map.put("d", param.getData());

        // The reply code depends on the page. Page 1 uses 12325, which makes handleMessage replace
        // the old results; later pages use 12324, which appends to them.
        VolleyUtil volleyUtil = new VolleyUtil(SearchIssueActivity.this,"",map,mHandler, currentPage == 1 ? 12325 : 12324, Request.Method.POST, isCache,"");
        volleyUtil.sendRequest();
    }

    //初始化搜索操作
    private void initAction(){
        searchEditText.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框的内容发生改变之前的回调方法
             * @param s  变化之前的字符串
             * @param start   字符串变化的开始位置
             * @param count   将被替换的字符串的长度
             * @param after     替换后新字符串的长度
             */
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            /**
             * 编辑框内容变化的回调函数
             * @param s   变化后的新字符串
             * @param start  字符串发生变化的开始位置
             * @param before  原来被替换的旧字符串的长度
             * @param count  新的字符串的长度
             */
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            /**
             * 变化后的回调函数
             * @param s   变化后的新的字符串
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text switches back to history and refreshes its adapter. Any other text
                // starts a fresh page-1 search on every change.
                if (s.length() <= 0) {
                    mHandler.sendEmptyMessage(SHOWHISTORY);
                    historyIssueListAdapter.setData(issueHistoryList);
                } else {
                    mHandler.sendEmptyMessage(SHOWSEARCHRESULT);
                    currentPage = 1;
                    getSearchResultFromWeb(s.toString(),false);
                }

            }
        });
    }

    /**
     * Stays true until the user first pulls the list, so the end-of-results toast is not shown for
     * searches started by typing.
     */
    boolean isFirst = true;

    /**
     * Set when a reply has fewer than pageSize items; after that, pull-up only shows a toast and
     * sends no request.
     */
    boolean isLoadingAll = false;

    private void initHistoryListView(List<IssueBean> issueList){
        historyIssueListAdapter = new IssueHistoryAdapter(SearchIssueActivity.this,issueHistoryList);
        historyIssueListView.setAdapter(historyIssueListAdapter);
        historyIssueListAdapter.setData(issueHistoryList);
        historyIssueListView.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //最后一条的删除历史记录
                if(issueHistoryList.size()-1 == id){
                    issueHistoryList.clear();
                    historyIssueListAdapter.setData(issueHistoryList);
                }else{
                    // Any other row moves to the front of the history and opens the question
                    // detail with its id.
                    IssueBean bean = issueHistoryList.get((int)id);
                    updataHistoryRecord(bean);
                    Intent intent = new Intent(SearchIssueActivity.this, IssueDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", "question");
                    startActivity(intent);
                }
            }

        });
    }

    private void initSearchListView(List<IssueBean> issueList){
        searchIssueListAdapter = new IssueItemAdapter(SearchIssueActivity.this,issueList,R.layout.item_issues_listview);
        searchIssueListView.setAdapter(searchIssueListAdapter);
        searchIssueListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into issueSearchList.
                IssueBean bean = issueSearchList.get((int) id);
                updataHistoryRecord(bean);
                Intent intent = new Intent(SearchIssueActivity.this, IssueDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("type", "question");
                startActivity(intent);
            }
        });
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        searchIssueListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchIssueListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             *
             * @param refreshView 视图
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = false;
                currentPage = 1;
                getSearchResultFromWeb(searchEditText.getText().toString(),false);
            }
            /**
             * 上拉刷新
             *
             * @param refreshView 视图
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = false;
                if (!isLoadingAll) {
                    getSearchResultFromWeb(searchEditText.getText().toString(), false);
                } else {
                    BaseToast.showToastNotRepeat(SearchIssueActivity.this,
                            "已全部加载",
                            2 * 1000);
                    // No request is sent here, so -1 is posted to end the pull-up refresh
                    // animation.
                    mHandler.sendEmptyMessage(-1);
                }
            }
        });
    }
    //更新搜索记录
    final void updataHistoryRecord(IssueBean issueBean){
        String newRecordContent = issueBean.getQuestionContent();
        boolean isNewItem = true;
        // Duplicates are matched by question content. A match is removed so the bean is put back
        // at the front rather than listed twice.
        if(issueHistoryList.size()>0){
            for(int i = 0; i < issueHistoryList.size();i++){
                String oldRecordContent = issueHistoryList.get(i).getQuestionContent();
                if(StringUtils.isEquals(oldRecordContent,newRecordContent)){
                    issueHistoryList.remove(i);
                    isNewItem = false;
                    break;
                }
            }
            // Size MAXHISTORYNUMBER+1 means five questions plus the blank clear row, and index 4
            // is the oldest question. Example: [a,b,c,d,e,blank] with new f drops e, then f is
            // inserted to give [f,a,b,c,d,blank]. When a duplicate was removed, the size has
            // already shrunk, so nothing is trimmed.
            if(isNewItem &&issueHistoryList.size() == MAXHISTORYNUMBER+1){
                issueHistoryList.remove(MAXHISTORYNUMBER-1);
            }
            issueHistoryList.add(0,issueBean);
            historyIssueListAdapter.setData(issueHistoryList);
        }else{
            // An empty history gets the bean followed by a new blank clear row, so the list keeps
            // its trailing-entry layout.
            issueHistoryList.add(issueBean);
            issueHistoryList.add(new IssueBean());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case SHOWHISTORY:
                historyOrSearchText.setText("历史记录");
                noDataView.setVisibility(View.GONE);
                historyIssueListView.setVisibility(View.VISIBLE);
                searchIssueListView.setVisibility(View.GONE);
                delete.setVisibility(View.INVISIBLE);
                break;
            case SHOWSEARCHRESULT:
                historyOrSearchText.setText("搜索结果");
                noDataView.setVisibility(View.GONE);
                historyIssueListView.setVisibility(View.GONE);
                searchIssueListView.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                break;
            case -1:
                searchIssueListView.onRefreshComplete();
                break;
            case 12325:
            case 12324:
                searchIssueListView.onRefreshComplete();
                // Both reply codes end the refresh animation first, whether the request succeeded
                // or failed.
                SoapResult soapResult = (SoapResult) msg.obj;
                if (soapResult.isFlag()) {
                    {
                        Log.d("smartzone:",
                                "帮助与反馈 帮助搜索" + soapResult.getData());

                        // The reply data is parsed as a JSON array of IssueBean.
                        List<IssueBean> items = new Gson()
                                .fromJson(
                                        soapResult.getData(),
                                        new TypeToken<List<IssueBean>>() {
                                        }
                                                .getType());
                        // A short page means there are no more results. For example, with pageSize
                        // 10 a reply of 4 items sets isLoadingAll, currentPage is not advanced,
                        // and later pull-ups only show the toast.
                        if (items.size() < pageSize) {
                            isLoadingAll = true;
                            if (!isFirst) {
                                BaseToast.showToastNotRepeat(SearchIssueActivity.this,
                                        "已全部加载",
                                        2 * 1000);
                            }

                        } else {
                            isLoadingAll = false;
                        }
                        // Only a first-page reply replaces the list and chooses between the
                        // no-data view and the result list; later pages just append.
                        if (msg.what == 12325) {
                            currentPage = 1;
                            issueSearchList.clear();
                            if(items.size()<=0){
                                noDataView.setVisibility(View.VISIBLE);
                                searchIssueListView.setVisibility(View.GONE);
                            }else{
                                noDataView.setVisibility(View.GONE);
                                searchIssueListView.setVisibility(View.VISIBLE);
                            }

                        }
                        issueSearchList.addAll(items);
                        
                        // 如果已经加载完成最后一页，页数不增加
                        if (!isLoadingAll) {
                            // After a full page, for example 10 items on page 1, currentPage
                            // becomes 2, so the next pull-up asks for page 2.
                            currentPage++;
                        }

                    }
                } else {
                    if (StringUtils.isNotBlank(soapResult.getErrorName())) {
                        BaseToast.showToastNotRepeat(SearchIssueActivity.this,
                                soapResult.getErrorName() ,
                                2 * 1000);
                    } else {
                        BaseToast.showToastNotRepeat(SearchIssueActivity.this,
                                "查询失败",
                                2 * 1000);
                    }
                }
                // Also runs after a failure, so the list is redrawn with its unchanged contents.
                searchIssueListAdapter.setData(issueSearchList);
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Clearing the text goes through afterTextChanged, which switches back to the
                // history view.
                searchEditText.setText("");
                break;
            case R.id.btn_cancel:
               finish();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.iflytek.android.framework.base.BaseActivity#onCreate(android
     * .os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_issue);
        application = (SZApplication)this.getApplication();
        // Created before initAction and before any search, because every request and text change
        // posts to it.
        mHandler=new Handler(this);
        issueDao = new IssueDao(SearchIssueActivity.this);
        issueHistoryList = issueDao.getIssueRecorderList();
        issueSearchList = new ArrayList<IssueBean>();
        /**
         * 延迟500毫秒弹出软键盘
         */
        Timer timer = new Timer();
        // Requests the keyboard for the search box once, 500 ms after creation, from the Timer's
        // background thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, 0 );
            }
        },
                500 );
        // Adds the blank clear row only when stored history exists, so an empty history shows no
        // clear entry.
        if(issueHistoryList.size()!=0){
            issueHistoryList.add(new IssueBean());
        }
        // Order matters: the watcher added in initAction uses historyIssueListAdapter, which
        // initHistoryListView creates.
        initHistoryListView(issueHistoryList);
        initSearchListView(issueSearchList);
        initAction();
        if (!NetStateUtil.isNetworkConnected(SearchIssueActivity.this)) {
            // 网络未连接，提示用户
            BaseToast.showToastNotRepeat(SearchIssueActivity.this,
                        "网络未连接，请先连接网络！",
                        2 * 1000);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        //将新的搜索记录保存到本地
        issueDao.deleteIssueRecord();
        if(issueHistoryList!=null && issueHistoryList.size()>=1){
            // The loop stops before the last element, skipping the blank clear row; a cleared list
            // of size 0 saves nothing.
            for(int i = 0; i<issueHistoryList.size()-1;i++){
                IssueBean issueBean = issueHistoryList.get(i);
                issueDao.saveIssueRecord(issueBean);
            }
        }
    }
    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text on each resume triggers afterTextChanged with empty text, so the
        // screen reopens on the refreshed history.
        searchEditText.setText("");
    }



}
