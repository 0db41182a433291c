/*
 * Shows the linkage screen: a title bar whose left icon closes it, a floating button that opens
 * LinkageIfActivity, and two included panels that each hold a RecyclerView. onCreate binds the
 * views and calls initView, which sets up the bar, the button and both lists. It then starts an
 * AsyncTask. That task's background step only returns the linkageScene field, and its
 * onPostExecute on the main thread fills handsList with three fixed entries and attaches an
 * adapter to the hands list. The auto list gets a layout manager here but no adapter.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LinkageHandExecuteAdapter;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.model.linkageModel.Scenarios;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.LinkageIncludeView;

import java.util.ArrayList;
import java.util.List;

public class LinkageActivity extends AppCompatActivity {

    @BindView(R.id.linkage_titlebar)
    CustomTitlebar mLinkageTitlebar;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;

    @BindView(R.id.liv_hands_do)
    LinkageIncludeView linkageHandsDo;
    @BindView(R.id.liv_auto_do)
    LinkageIncludeView linkageAutoDo;
    private RecyclerView handsRecyclerView;
    private RecyclerView autoRecyclerView;
    private LinkageHandExecuteAdapter handsAdapter;
    private List<String> handsList = new ArrayList<>();
    private Scenarios linkageScene;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage);
        ButterKnife.bind(this);
        initView();
        // Runs after initView() so that handsRecyclerView is already set when onPostExecute
        // assigns its adapter.
        new linkageAsyncTask().execute();
    }



    private void initView() {
        mLinkageTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // The title bar reports taps on all its children through one callback, so the id
                // decides the action; only the left icon is handled here.
                if (view.getId() == R.id.iv_left){
                    finish();
                }
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkageActivity.this, LinkageIfActivity.class);
                startActivity(intent);
            }
        });


        // Both panels contain a child with the same id R.id.recycler, so each list is found inside
        // its own panel rather than through the activity.
        handsRecyclerView = (RecyclerView) linkageHandsDo.findViewById(R.id.recycler) ;
        autoRecyclerView = (RecyclerView) linkageAutoDo.findViewById(R.id.recycler) ;

        handsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        autoRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both lists stop taking part in nested scrolling, so they do not pass their scroll to a
        // nested-scrolling parent.
        handsRecyclerView.setNestedScrollingEnabled(false);
        autoRecyclerView.setNestedScrollingEnabled(false);

    }

    class linkageAsyncTask extends AsyncTask<Void,Void,Scenarios> {
        @Override
        protected Scenarios doInBackground(Void... voids) {
            // Returns the field unchanged; onPostExecute does not read the value it receives.
            return linkageScene;
        }

        @Override
        protected void onPostExecute(Scenarios scenarios) {
            super.onPostExecute(scenarios);
            handsList.add("yeelight智能吸顶灯-开灯");
            handsList.add("向手机发通知");
            handsList.add("yeelight智能吸顶灯-开灯yeelight智能吸顶灯-开灯");

            // After the three adds above, the size is 3 and the adapter branch runs; the panel is
            // hidden only when the list is empty.
            if (handsList.size()==0){
                findViewById(R.id.liv_hands_do).setVisibility(View.GONE);
            }else {
                handsAdapter = new LinkageHandExecuteAdapter(LinkageActivity.this,handsList);
                handsRecyclerView.setAdapter(handsAdapter);
            }

        }
    }


}
