/*
 * Read-only screen for one local linkage, passed in under the "linkage" intent extra. It shows the
 * linkage name and three lists built with the same adapter type: triggers, actions and
 * constraints. The where section also shows the constraint logic as "and" or "or". The extra must
 * be present, because freshUI reads it straight away.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LocalLinkageWheresAdapter;
import com.dalranix.second.menred.entity.LocalLinkageListJsonFileResponse;

import java.util.List;

public class ActivityLocalLinkageDetail extends BaseActiivty implements View.OnClickListener {

    private String TAG = "ActivityLinkageDetails";
    TextView textLinkageName;
    TextView title;
    TextView constLogic_tv;
    View text_add;

    View if_title_ll;
    View then_title_ll;
    View where_title_ll;

    RecyclerView recyclerView_conditions;
    RecyclerView recyclerView_wheres;
    RecyclerView recyclerView_actions;

    LocalLinkageWheresAdapter linkageWheresAdapter;
    LocalLinkageWheresAdapter linkageConditionsAdapter;
    LocalLinkageWheresAdapter linkageActionsAdapter;
    String constlogic_and;
    String constlogic_or;

    LocalLinkageListJsonFileResponse.Macro mMacro;

    /**
     * initView runs first because it loads the two logic labels that setWhereRecyclerViewData
     * later writes.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_linkage_details);
        initView();
        initListener();
        Intent mIntent = getIntent();
        mMacro = (LocalLinkageListJsonFileResponse.Macro) mIntent.getSerializableExtra("linkage");
        freshUI();
    }

    private void freshUI() {
        textLinkageName.setText(mMacro.getName());
        setConditionRecyclerViewData();
        setActionRecyclerViewData();
        setWhereRecyclerViewData();
    }

    private void setWhereRecyclerViewData() {
        // With no constraints the whole where section is hidden, and the method returns before any
        // adapter is attached.
        List<LocalLinkageListJsonFileResponse.Action> constraints = mMacro.getConstraints();
        if (constraints == null || constraints.size() == 0) {
            where_title_ll.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager whereLayoutManger = new LinearLayoutManager(this);
        recyclerView_wheres.setLayoutManager(whereLayoutManger);
        linkageWheresAdapter = new LocalLinkageWheresAdapter(constraints);
        recyclerView_wheres.setAdapter(linkageWheresAdapter);
        String constLogic = mMacro.getConstLogic();
        // An empty value or "and" shows the "and" label, "or" shows the "or" label, and any other
        // value hides the label.
        if (!TextUtils.isEmpty(constLogic) && !"and".equals(constLogic)) {
            if ("or".equals(constLogic)) {
                constLogic_tv.setText(constlogic_or);
            } else {
                constLogic_tv.setVisibility(View.GONE);
            }
        } else {
            constLogic_tv.setText(constlogic_and);
        }
    }

    private void setActionRecyclerViewData() {
        List<LocalLinkageListJsonFileResponse.Action> actions = mMacro.getActions();
        // Only the header is hidden when there are no actions; the list is still set up with
        // whatever getActions returned.
        if (actions == null || actions.size() == 0) {
            then_title_ll.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_actions.setLayoutManager(layoutManager);
        linkageActionsAdapter = new LocalLinkageWheresAdapter(actions);
        recyclerView_actions.setAdapter(linkageActionsAdapter);
    }

    private void setConditionRecyclerViewData() {
        List<LocalLinkageListJsonFileResponse.Action> triggers = mMacro.getTriggers();
        // Same as for actions: with no triggers only the header is hidden, and the adapter is
        // still attached.
        if (triggers == null || triggers.size() == 0) {
            if_title_ll.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_conditions.setLayoutManager(layoutManager);
        linkageConditionsAdapter = new LocalLinkageWheresAdapter(triggers);
        recyclerView_conditions.setAdapter(linkageConditionsAdapter);
    }

    private void initListener() {
        text_add.setOnClickListener(this);
    }

    private void initView() {
        constlogic_and = getString(R.string.constlogic_and);
        constlogic_or = getString(R.string.constlogic_or);
        this.textLinkageName = (TextView) findViewById(R.id.textLinkageName);
        this.title = (TextView) findViewById(R.id.title);
        this.constLogic_tv = (TextView) findViewById(R.id.constLogic_tv);
        this.text_add = findViewById(R.id.text_add);
        this.if_title_ll = findViewById(R.id.if_title_ll);
        this.then_title_ll = findViewById(R.id.then_title_ll);
        this.where_title_ll = findViewById(R.id.where_title_ll);

        this.recyclerView_conditions = (RecyclerView) findViewById(R.id.recyclerView_conditions);
        this.recyclerView_wheres = (RecyclerView) findViewById(R.id.recyclerView_wheres);
        this.recyclerView_actions = (RecyclerView) findViewById(R.id.recyclerView_actions);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The add view only closes the screen; nothing is saved or returned to the caller.
            case R.id.text_add:
                finish();
                break;
            default:
                return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
