package com.hikvision.security.support.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.json.Base;
import com.hikvision.util.ToastUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.adapter.ChannelAdapter;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.common.task.BaseAsyncTask.TaskManager;
import com.hikvision.security.support.widget.DualViewToggle;
import com.hikvision.security.support.widget.TitleBar;

import java.util.ArrayList;

/**
 * Title bar with back over a list of places, each with its name and address. Tapping a place hands
 * its address to the device's map app. Subclasses set the title and load the places.
 */
public class BaseLocationActivity extends BaseActivity {

    protected TitleBar titleBar;
    private ListView placeList;
    private ChannelAdapter placeAdapter;
    private View loadingView = null;
    private DualViewToggle listOrPrompt;

    private ArrayList<Channel> places = new ArrayList<Channel>();

    protected TaskManager taskQueue = new TaskManager();

    private void initViews() {
        titleBar = new TitleBar(getWindow());
        titleBar.setLeftBackground(R.drawable.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        placeList = (ListView) findViewById(R.id.purchase_channel);
        loadingView = findViewById(R.id.loading_for_view_ll);
        listOrPrompt = new DualViewToggle(getWindow(), R.id.purchase_channel, R.id.prompt_for_view_ll);
        placeAdapter = new ChannelAdapter(this, places);
        placeList.setAdapter(placeAdapter);

        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                Channel place = placeAdapter.getItem(position);
                showOnMap(place.getAddr());
            }
        });
    }

    /**
     * The map belongs to the device's map app: a geo: URI with the address as its query.
     */
    private void showOnMap(String addr) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(addr)));
        startActivity(intent);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Null result: prompt plus server busy toast. Not ok: prompt plus the server's message. Ok
     * without places: prompt. Ok with places: the list. places is cleared only on an ok result.
     */
    protected void showPlaces(Base result, ArrayList<Channel> list) {
        hideLoading();
        if (result != null) {
            if (result.isOk()) {
                places.clear();
                if (list != null && list.size() > 0) {
                    places.addAll(list);
                    listOrPrompt.toggle(true);
                } else {
                    listOrPrompt.toggle(false);
                }

                placeAdapter.notifyDataSetChanged();
            } else {
                listOrPrompt.toggle(false);
                ToastUtils.showShort(this, result.getMessage());
            }
        } else {
            listOrPrompt.toggle(false);
            ToastUtils.showShort(this, R.string.server_busy_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_channel_view);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its result never touches destroyed views.
        taskQueue.cancelAll();
    }
}
