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

/**
 * Screen that lists linkage scenes in two included views, one for manual runs and one for
 * automatic runs, with a button that starts creating a new scene.
 */
public class LinkageActivity extends AppCompatActivity {

    @BindView(R.id.linkage_titlebar)
    CustomTitlebar mLinkageTitlebar;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;

    @BindView(R.id.liv_hands_do)
    LinkageIncludeView linkageHandsDo;
    @BindView(R.id.liv_auto_do)
    LinkageIncludeView linkageAutoDo;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private LinkageHandExecuteAdapter adapter1;
    private List<String> list1 = new ArrayList<>();
    private Scenarios linkageScene;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage);
        ButterKnife.bind(this);
        initView();
        // Runs after initView() so that recyclerView1 is already set when onPostExecute assigns
        // its adapter.
        new linkageAsyncTask().execute();
    }



    private void initView() {
        mLinkageTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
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


        // Both included views have a child with the same id, so each lookup is scoped to its own
        // parent.
        recyclerView1 = (RecyclerView) linkageHandsDo.findViewById(R.id.recycler) ;
        recyclerView2 = (RecyclerView) linkageAutoDo.findViewById(R.id.recycler) ;

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));

        // Turning off nested scrolling lets the enclosing scroll container handle scrolling
        // instead of each list.
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);

    }

    /**
     * doInBackground only returns the linkageScene field, which nothing here assigns, so it is
     * null. onPostExecute ignores that result.
     */
    class linkageAsyncTask extends AsyncTask<Void,Void,Scenarios> {
        @Override
        protected Scenarios doInBackground(Void... voids) {
            return linkageScene;
        }

        @Override
        protected void onPostExecute(Scenarios scenarios) {
            super.onPostExecute(scenarios);
            // Three fixed entries are added on every run, so the size check below never finds an
            // empty list.
            list1.add("yeelight智能吸顶灯-开灯");
            list1.add("向手机发通知");
            list1.add("yeelight智能吸顶灯-开灯yeelight智能吸顶灯-开灯");

            // An empty list hides the whole manual section instead of showing an empty list.
            if (list1.size()==0){
                findViewById(R.id.liv_hands_do).setVisibility(View.GONE);
            }else {
                adapter1 = new LinkageHandExecuteAdapter(LinkageActivity.this,list1);
                recyclerView1.setAdapter(adapter1);
            }

        }
    }


}
