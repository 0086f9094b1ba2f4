/*
 * Demo screen that exercises the async client's search calls: keyword, user and location queries,
 * each in a plain form and in a builder form that also sets paging, sort or order. The init button
 * creates the client, and the other six buttons check for it, build a task with a callback, show a
 * loading message and then execute the task. Each callback writes the result listing as JSON, or
 * the exception's text, into the one shared TextView, so when several queries are in flight the
 * last one to finish decides what is shown.
 */
package tv.torridex;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.torridex.callback.LycamplusCompletedCallback;
import tv.torridex.comm.LycamplusQueryConfig;
import tv.torridex.internal.HttpOperationException;
import tv.torridex.internal.LycamplusOperationAsyncTask;
import tv.torridex.model.KeyWordReuqestBuilder;
import tv.torridex.model.LocationRequestBuilder;
import tv.torridex.model.LycamplusStream;
import tv.torridex.model.LycamplusUser;
import tv.torridex.model.ObjectListing;
import tv.torridex.model.UserRequestBuilder;
import tv.torridex.utils.JsonUtils;

public class SearchActivity extends ActionBarActivity {

    private Button keyword1;
    private Button keyword2;
    private Button latlon1;
    private Button latlon2;
    private Button user1;
    private Button user2;
    private Button init;
    /**
     * The only output on the screen; init, the loading message, results and errors all overwrite
     * its text.
     */
    private TextView textView;
    /**
     * This field stays null until the init button is clicked; until then every other button only
     * asks for init.
     */
    private LycamplusAsync client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        textView = (TextView) findViewById(R.id.textView);
        // Layout ids map in order: button1 and button2 to keyword search, button3 and button4 to
        // location search, button5 and button6 to user search, and button7 to init.
        keyword1 = (Button) findViewById(R.id.button1);
        keyword2 = (Button) findViewById(R.id.button2);
        latlon1 = (Button) findViewById(R.id.button3);
        latlon2 = (Button) findViewById(R.id.button4);
        user1 = (Button) findViewById(R.id.button5);
        user2 = (Button) findViewById(R.id.button6);
        init = (Button) findViewById(R.id.button7);
        init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new client and replaces the previous one; tasks already
                // created keep whatever client produced them.
                client = new LycamplusAsyncClient("YOUR_APP_ID","YOUR_APP_SECRET");
                textView.setText("init over");
            }
        });
        keyword1.setOnClickListener(new View.OnClickListener() {
            //最基础的搜索
            @Override
            public void onClick(View v) {
                // Same guard as in every query handler: without it client.asyncKeyWordQuery would
                // dereference the still-null field.
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }
                // Uses the string overload, so only the keyword is sent and paging, sort and order
                // keep the request's defaults.
                LycamplusOperationAsyncTask task = client.asyncKeyWordQuery("国服第一", new LycamplusCompletedCallback<ObjectListing<LycamplusStream>>() {
                    @Override
                    public void onSuccess(ObjectListing<LycamplusStream> lycamplusStreamObjectListing) {
                        textView.setText(JsonUtils.getInstance().obj2json(lycamplusStreamObjectListing));
                        // The isEmpty test protects get(0), which would throw on an empty item
                        // list when a search finds nothing.
                        if (!lycamplusStreamObjectListing.getItems().isEmpty()) {
                            Log.d("test", lycamplusStreamObjectListing.getItems().get(0).getStreamId());
                        }
                    }

                    @Override
                    public void onFailure(HttpOperationException e) {
                        textView.setText(e.toString());
                    }
                });
                // Building the task does not run it; the loading text is set just before execute
                // so the callback's later setText replaces it with the result or error.
                textView.setText("loading....");
                task.execute();
            }
        });

        keyword2.setOnClickListener(new View.OnClickListener() {
            //使用KeyWordReuqestBuilder构造所有参数的搜索
            @Override
            public void onClick(View v) {
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }
                // The builder form sets every search parameter: page 2 at five results per page,
                // sorted by creation, in descending order.
                LycamplusOperationAsyncTask task = client.asyncKeyWordQuery(
                        new KeyWordReuqestBuilder()
                                .keyword("国服第一111")
                                .resultPerPage(5)
                                .page(2)
                                .sort(LycamplusQueryConfig.QuerySort.SORT_CREATED)
                                .order(LycamplusQueryConfig.QueryOrder.DESC)
                                .build(),
                        new LycamplusCompletedCallback<ObjectListing<LycamplusStream>>(){
                            @Override
                            public void onSuccess(ObjectListing<LycamplusStream> t) {
                                textView.setText(JsonUtils.getInstance().obj2json(t));
                            }

                            @Override
                            public void onFailure(HttpOperationException httpOperationException) {
                                textView.setText(httpOperationException.toString());
                            }
                        }
                );
                textView.setText("loading....");
                task.execute();
            }
        });

        user1.setOnClickListener(new View.OnClickListener() {
            //最简单的使用userQuery
            @Override
            public void onClick(View v) {
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }
                // Minimal user search by the username "test", leaving paging and ordering to the
                // request defaults.
                LycamplusOperationAsyncTask task = client.asyncUserQuery("test", new LycamplusCompletedCallback<ObjectListing<LycamplusUser>>() {
                    @Override
                    public void onSuccess(ObjectListing<LycamplusUser> lycamplusUserObjectListing) {
                        textView.setText(JsonUtils.getInstance().obj2json(lycamplusUserObjectListing));
                    }

                    @Override
                    public void onFailure(HttpOperationException e) {
                        textView.setText(e.toString());
                    }
                });
                textView.setText("loading....");
                task.execute();
            }
        });

        user2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }

                // Same username as the plain form, but asking explicitly for page 1 at five per
                // page, newest-created first.
                LycamplusOperationAsyncTask task = client.asyncUserQuery(
                        new UserRequestBuilder()
                                .username("test")
                                .resultPerPage(5)
                                .page(1)
                                .sort(LycamplusQueryConfig.QuerySort.SORT_CREATED)
                                .order(LycamplusQueryConfig.QueryOrder.DESC)
                                .build(),
                        new LycamplusCompletedCallback<ObjectListing<LycamplusUser>>() {
                            @Override
                            public void onSuccess(ObjectListing<LycamplusUser> lycamplusUserObjectListing) {
                                textView.setText(JsonUtils.getInstance().obj2json(lycamplusUserObjectListing));
                            }

                            @Override
                            public void onFailure(HttpOperationException e) {
                                textView.setText(e.toString());
                            }
                        }
                        );
                textView.setText("loading....");
                task.execute();
            }
        });

        latlon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }

                // Arguments are longitude 100, latitude 30 and radius 10; the int literal 10 is
                // widened to the float radius parameter.
                LycamplusOperationAsyncTask task = client.asyncLocationQuery(100.0f, 30.0f, 10,
                        new LycamplusCompletedCallback<ObjectListing<LycamplusStream>>() {
                            @Override
                            public void onSuccess(ObjectListing<LycamplusStream> lycamplusStreamObjectListing) {
                                textView.setText(JsonUtils.getInstance().obj2json(lycamplusStreamObjectListing));
                                // Logs the reported total count rather than reading items, so no
                                // empty-list check is needed here.
                                Log.d("test", String.valueOf(lycamplusStreamObjectListing.getTotalItems()));
                            }

                            @Override
                            public void onFailure(HttpOperationException e) {
                                textView.setText(e.toString());
                            }
                        });
                textView.setText("loading....");
                task.execute();
            }
        });
        latlon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client == null) {
                    textView.setText("press init first");
                    return;
                }

                // Named builder setters make the order irrelevant here: latitude 30, longitude 10,
                // radius 50, ascending; no sort or paging is set, so those keep the builder's
                // defaults.
                LycamplusOperationAsyncTask task = client.asyncLocationQuery(
                        new LocationRequestBuilder()
                                .lat(30)
                                .lon(10)
                                .radius(50)
                                .order(LycamplusQueryConfig.QueryOrder.ASC)
                                .build(),
                        new LycamplusCompletedCallback<ObjectListing<LycamplusStream>>() {
                            @Override
                            public void onSuccess(ObjectListing<LycamplusStream> lycamplusStreamObjectListing) {
                                textView.setText(JsonUtils.getInstance().obj2json(lycamplusStreamObjectListing));
                                // As in the other location handler, only the total item count is
                                // logged alongside the JSON shown on screen.
                                Log.d("test", String.valueOf(lycamplusStreamObjectListing.getTotalItems()));
                            }

                            @Override
                            public void onFailure(HttpOperationException e) {
                                textView.setText(e.toString());
                            }
                        });
                textView.setText("loading....");
                task.execute();
            }
        });
    }

}
