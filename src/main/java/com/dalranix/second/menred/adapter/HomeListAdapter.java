/*
 * Fills a ListView with one row per project, showing its name, the main account's phone number,
 * its address and a role label chosen from customer_level. Label strings are read once in the
 * constructor from MyApplication.context, so that context must exist before the adapter is built.
 * getView reads the shared projects list on each call, and setProjects swaps it by reference
 * without notifying the list view, so the caller must trigger a refresh. A click on a row passes
 * its position to the listener given through setListener.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    /**
     * Held by reference with the caller; null is allowed and counts as an empty list in getCount
     * and getItem.
     */
    List<ProjectListResponse.Project> projects;
    ProjectListAdapter.Listener listener;

    String StandardImageUrl = "http://203.0.113.10:8000/resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";
    String mainAccount;
    String debugAccount2;
    String childAccount;
    String role;
    String noAddressSet;

    public HomeListAdapter(List<ProjectListResponse.Project> projects) {
        this.projects = projects;

        mainAccount = MyApplication.context.getString(R.string.mainAccount);
        debugAccount2 = MyApplication.context.getString(R.string.debugAccount2);
        childAccount = MyApplication.context.getString(R.string.childAccount);
        role = MyApplication.context.getString(R.string.role);
        noAddressSet = MyApplication.context.getString(R.string.noAddressSet);
    }

    public List<ProjectListResponse.Project> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
    }

    public ProjectListAdapter.Listener getListener() {
        return listener;
    }

    public void setListener(ProjectListAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position.
        if (projects != null) {
            return projects.size();
        }

        return 0;
    }

    @Override
    public ProjectListResponse.Project getItem(int position) {
        if (projects != null) {
            // List.get throws IndexOutOfBoundsException for a position outside 0..size-1; only the
            // null case is guarded here.
            return projects.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each visible row has
        // its own view and no bound values carry over.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);

        TextView homeAddress = view.findViewById(R.id.homeAddress);
        TextView permissionArea = view.findViewById(R.id.permissionArea);
        TextView mainAccountTextView = view.findViewById(R.id.mainAccount);
        TextView homeName = view.findViewById(R.id.homeName);
        ImageView imageBg = view.findViewById(R.id.image_bg);

        //得到当前集合中的某个元素;
        if (projects != null) {
            // A position at or beyond the list size, or a null entry, leaves the row with the
            // layout's default texts.
            if (position < projects.size()) {
                ProjectListResponse.Project project = projects.get(position);
                if (project != null) {
                    String name = project.getName();
                    String main_mobile = project.getMain_mobile();
                    int customer_level = project.getCustomer_level();
                    String address = project.getAddress();
                    String pic = project.getPic();

                    if (pic != null) {
                        pic.length();
                        StandardImageUrl.length();
                    }
                    // A null name or phone number leaves that field with the layout's default
                    // text.
                    if (name != null) {
                        homeName.setText(name);
                    }
                    if (main_mobile != null) {
                        mainAccountTextView.setText(mainAccount + ":" + main_mobile);
                    }
                    // An empty address is treated like null, so both show the noAddressSet label.
                    if (address == null || address.length() <= 0) {
                        //地址为空或未设置
                        homeAddress.setText(noAddressSet);
                    } else {
                        homeAddress.setText(address);
                    }
                    // Levels 0 and 1 both show the main-account label, e.g. level 2 shows role +
                    // ":" + debugAccount2; a level outside 0..3 matches no case and leaves
                    // permissionArea with its layout text.
                    if (customer_level != 0) {
                        switch (customer_level) {
                            case 1:
                                permissionArea.setText(role + ":" + mainAccount);
                                break;
                            case 2:
                                permissionArea.setText(role + ":" + debugAccount2);
                                break;
                            case 3:
                                permissionArea.setText(role + ":" + childAccount);
                                break;
                        }
                    } else {
                        permissionArea.setText(role + ":" + mainAccount);
                    }

                }
            }
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setListener must be called before any row can be
                // clicked.
                listener.onItemClick(position);
            }
        });
        return view;
    }

    public interface Listener {
        void onItemClick(int position);

    }
}
