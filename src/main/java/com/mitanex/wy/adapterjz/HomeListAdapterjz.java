/*
 * Backs a ListView-style list of projects, building one row per project with its name, main
 * account, address and permission role. The localized labels are fixed at construction, while
 * setProjects can swap the list. A tap on a row goes to the listener set through setListener,
 * together with the row's position.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

public class HomeListAdapterjz extends BaseAdapter  {

    /**
     * Held by reference; getCount, getItem and getView all read this list, and a null list shows
     * no rows.
     */
    List<ProjectListResponse.Project> projects;
    /**
     * Typed as ProjectListAdapterjz.Listener rather than the Listener interface nested in this
     * class, so callers must pass that type.
     */
    ProjectListAdapterjz.Listener listener;
    String StandardImageUrl = "http://203.0.113.10:8000/resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";
    String mainAccount;
    String debugAccount2;
    String childAccount;
    String role;
    String noAddressSet;

    public HomeListAdapterjz(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
        this.mainAccount = MyApplication.context.getString(R.string.mainAccount);
        this.debugAccount2 = MyApplication.context.getString(R.string.debugAccount2);
        this.childAccount = MyApplication.context.getString(R.string.childAccount);
        this.role = MyApplication.context.getString(R.string.role);
        this.noAddressSet = MyApplication.context.getString(R.string.noAddressSet);
    }

    public List<ProjectListResponse.Project> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
    }

    public ProjectListAdapterjz.Listener getListener() {
        return listener;
    }

    public void setListener(ProjectListAdapterjz.Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        if (projects != null) {
            return projects.size();
        }
        return 0;
    }

    @Override
    public ProjectListResponse.Project getItem(int position) {
        if (projects != null) {
            return projects.get(position);
        }
        // A null list returns null for any position instead of throwing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id, so an id follows the position, not the
        // project, when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the incoming convertView is ignored, so no view
        // state carries over between rows.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
        TextView homeAddress = convertView.findViewById(R.id.homeAddress); // 家庭地址
        TextView permissionArea = convertView.findViewById(R.id.permissionArea); // 权限
        TextView mainAccountid = convertView.findViewById(R.id.mainAccount); // 主账号
        TextView homeName = convertView.findViewById(R.id.homeName); // 家庭名称
        ImageView imageBg = convertView.findViewById(R.id.image_bg); //家庭图片背景

        // An out-of-range position or a null project leaves the row with the layout's default
        // texts, but the click listener below is still attached.
        if (projects != null && position < projects.size()) {
            ProjectListResponse.Project project = projects.get(position);
            if (project != null) {
                String name = project.getName(); // 家庭名称
                String main_mobile = project.getMain_mobile(); // 主账号
                // Level 0 and level 1 both show the main-account role, 2 shows debugAccount2 and 3
                // the child account; any other value, for example 4, matches no case and leaves
                // permissionArea with its layout text.
                int customer_level = project.getCustomer_level(); // 权限
                String address = project.getAddress(); // 地址
                String pic = project.getPic(); //家庭图片

                if (pic != null) {
                    pic.length();
                    StandardImageUrl.length();
                }

                // 家庭名称
                if (name != null) {
                    homeName.setText(name);
                }

                // 主账号
                if (main_mobile != null) {
                    mainAccountid.setText(mainAccount + ":" + main_mobile);
                }

                // 地址
                if (address != null && address.length() > 0) {
                    // A null or empty address falls to the else branch and shows the noAddressSet
                    // label instead of a blank line.
                    homeAddress.setText(address);
                } else {
                    homeAddress.setText(noAddressSet);
                }

                // 权限
                if (customer_level != 0) {
                    switch (customer_level) {
                        case 1: // 主账号
                            permissionArea.setText(role + ":" + mainAccount);
                            break;
                        case 2: // 测试账号
                            permissionArea.setText(role + ":" + debugAccount2);
                            break;
                        case 3: // 子账号
                            permissionArea.setText(role + ":" + childAccount);
                            break;
                    }
                } else {
                    permissionArea.setText(role + ":" + mainAccount);
                }
            }
        }
        // The listener must be set before a row is tapped, since onClick calls it without a null
        // check; position is the one captured for this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }
}
