/*
 * Fills a pull-to-refresh list of AgedPerson rows fetched from the server for the logged-in
 * account. The constructor creates an empty AgedAdapter, starts the first query and attaches the
 * adapter. Each later pull calls refreshObjs, which posts the same query through _msgHandler.
 * parseResponse turns the reply into a filtered list, and onSuccess replaces the adapter's rows
 * with it. A failed reply leaves the previous rows in place.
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
import com.dalmevex.pojo.Account;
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

public class WorkPersonPullView extends PullViewBase {

    private AgedAdapter _adapter = null;
    /**
     * Used on every query to reach NurseApp for the login account.
     */
    private Context _context = null;

    public WorkPersonPullView(Context context, PullToRefreshListView pullRefreshListView) {
        super(context, pullRefreshListView);
        _context = context;

        _adapter = new AgedAdapter(context, new ArrayList<AgedPerson>());

        // Starts before the adapter is attached. The reply arrives later, so the list is empty
        // until then.
        refreshAgedPersonToAdapter();
        _realListView.setAdapter(_adapter);
    }

    public AgedAdapter getAdapter() {
        return _adapter;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view.
     * handleMessage ignores messages; the handler is used only to post runnables.
     */
    private Handler _msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private void refreshAgedPersonToAdapter() {
        queryAllAgedPerson();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts by one so list position 1 maps to adapter index 0. Position 0 and positions past
        // the data return early.
        int clickPos = position - 1;
        if (clickPos < 0 || clickPos >= _adapter.getCount()) return;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves a long press unconsumed.
        return false;
    }

    private void queryAllAgedPerson() {
        // The login account must be non-null here, since getId() is called on it directly.
        Account loginAccount = ((NurseApp) _context.getApplicationContext()).getLoginAccount();
        DaoHelper.queryEgedPersons(false, loginAccount.getId(),
                new BaseJsonHttpResponseHandler<List<AgedPerson>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                            List<AgedPerson> response) {
                        // Clearing before addAll replaces the rows rather than appending, so
                        // repeated pulls do not duplicate entries.
                        _adapter.clear();
                        _adapter.addAll(response);
                        _adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            String rawJsonData, List<AgedPerson> errorResponse) {
                    }

                    // Runs before onSuccess or onFailure. Any code other than 200 yields an empty
                    // list, which onSuccess then shows. Each array element is parsed inside its
                    // own try block, so a malformed entry is printed and skipped while the rest
                    // are kept.
                    @Override
                    protected List<AgedPerson> parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        List<AgedPerson> persons = new ArrayList<AgedPerson>();
                        JSONObject root = new JSONObject(rawJsonData);
                        int code = root.getInt("code");
                        if (code == 200) {
                            JSONArray array = root.getJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        AgedPerson person = new AgedPerson();
                                        person.fromJson(array.getJSONObject(i));

                                        // Removes any person whose role starts with one or more
                                        // CJK ideographs (U+4E00 to U+9FA5) directly followed by
                                        // 老人. Because of the ^ anchor, find() tests only the start
                                        // of the role.
                                        Pattern pattern = Pattern.compile("^([\u4E00-\u9FA5]+)老人");//过滤老人数据
                                        Matcher match = pattern.matcher(person.getRole());
                                        if (!match.find()) {
                                            persons.add(person);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        return persons;
                    }
                });
    }

    @Override
    public void refreshObjs() {
        // Runs on the refresh task's thread, which has no Looper: the query starts on the main
        // thread so that its reply reaches the adapter there.
        _msgHandler.post(this::refreshAgedPersonToAdapter);
    }
}
