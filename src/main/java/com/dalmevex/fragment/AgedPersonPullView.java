/*
 * Loads the elderly persons linked to the logged-in account from the server into an AgedAdapter
 * shown in a pull-to-refresh list. The constructor builds an empty adapter, starts the
 * asynchronous query and attaches the adapter. Results arrive later through the response handler,
 * which parses the JSON, keeps only entries whose role matches a pattern and replaces the
 * adapter's contents. A pull refresh re-runs the same query by posting it to the handler created
 * with this object.
 */
package com.dalmevex.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.dalmevex.NurseApp;
import com.dalmevex.adapter.AgedAdapter;
import com.dalmevex.pojo.AgedPerson;
import com.dalmevex.utils.DaoHelper;
import com.dalmevex.widget.PullViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AgedPersonPullView extends PullViewBase {
    /**
     * Created once per pull view and returned to the fragment so it can set row listeners; every
     * load replaces its contents in place.
     */
    private AgedAdapter _adapter = null;
    private Context _context = null;
    public AgedPersonPullView(Context context, PullToRefreshListView pullListView) {
        super(context, pullListView);
        _context = context;
        _adapter = new AgedAdapter(context, new ArrayList<AgedPerson>());
        // The query is asynchronous, so the adapter is attached next while still empty and fills
        // when the reply arrives.
        refreshAgedPersonToAdapter();
        _realListView.setAdapter(_adapter);
    }

    public AgedAdapter getAdapter(){
        return _adapter;
    }

    private void refreshAgedPersonToAdapter(){
        queryAllAgedPerson();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Treats list position 0 as a leading row before the adapter's items, so a tap on position
        // 1 maps to adapter index 0. Any result outside 0 to count-1 returns early.
        position -= 1;
        if(position < 0 || position >= _adapter.getCount()) return;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void refreshObjs(){
        // Runs on the refresh task's thread, which has no Looper: the query starts on the main
        // thread so that its reply reaches the adapter there.
        _msgHandler.post(this::refreshAgedPersonToAdapter);
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that runs this initializer,
     * which is the thread constructing the view. refreshObjs relies on that.
     */
    private Handler _msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){

            }
        }
    };


    private void queryAllAgedPerson(){
        // Passes the login account's id, so a login account must already be set on NurseApp before
        // this view is built.
        DaoHelper.queryEgedPersons(false, ((NurseApp)_context.getApplicationContext()).getLoginAccount().getId(), new BaseJsonHttpResponseHandler<List<AgedPerson>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, List<AgedPerson> data) {
                // Clearing before adding makes a refresh replace the current rows rather than
                // append to them.
                _adapter.clear();
                _adapter.addAll(data);
                _adapter.notifyDataSetChanged();
            }

            // A failed request leaves the current rows as they are.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, List<AgedPerson> data) {
            }

            // Builds the list for both success and failure replies. Any top-level code other than
            // 200 yields an empty list, and a missing or non-integer code throws from here.
            @Override
            protected List<AgedPerson> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                List<AgedPerson> listPerson = new ArrayList<AgedPerson>();
                JSONObject json = new JSONObject(rawJsonData);
                if (json.getInt("code") == 200) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry is parsed in its own try, so one bad entry is logged and
                            // skipped without losing the rest.
                            try {
                                AgedPerson person = new AgedPerson();
                                person.fromJson(jsonArray.getJSONObject(i));

                                String role = person.getRole();
                               String roleRegex = "^[\u4e00-\u9fa5]+老人";
                                Pattern pattern = Pattern.compile(roleRegex);
                                 Matcher matcher = pattern.matcher(role);
                                 if (matcher.find()) {
                                     listPerson.add(person);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Returns an empty list, never null, when nothing matches or the code is not 200.
                return listPerson;
            }
        });
    }

}
