/*
 * Fills list rows, one per project, each showing the project name, the main mobile, the address
 * and a role label. The constructor reads five label strings from MyApplication.context, so that
 * context must be set before an adapter is built. getView builds each row from those labels. Row
 * clicks go to the Listener set through setListener, which receives the row position.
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

public class ProjectListAdapter extends BaseAdapter {

    /**
     * May be null: getCount then reports 0 and getItem returns null. setProjects only swaps the
     * reference, so callers must call notifyDataSetChanged themselves for the list to redraw.
     */
    List<ProjectListResponse.Project> projects;
    String StandardImageUrl = "http://203.0.113.10:8000/resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";
    private String role;
    private String mainAccount;
    private String debugAccount2;
    private String childAccount;
    private String noAddressSet;

    public List<ProjectListResponse.Project> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
    }

    public ProjectListAdapter(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
        role = MyApplication.context.getString(R.string.role);
        mainAccount = MyApplication.context.getString(R.string.mainAccount);
        debugAccount2 = MyApplication.context.getString(R.string.debugAccount2);
        childAccount = MyApplication.context.getString(R.string.childAccount);
        noAddressSet = MyApplication.context.getString(R.string.noAddressSet);
    }

    @Override
    public int getCount() {
        if (projects != null)
            return projects.size();
        return 0;
    }

    @Override
    public ProjectListResponse.Project getItem(int position) {
        if (projects != null)
            return projects.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a project when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused, so every row starts
        // from the layout's own texts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, null);
        TextView mainAccount = (TextView) view.findViewById(R.id.mainAccount);
        TextView homeName = (TextView) view.findViewById(R.id.homeName);
        TextView homeAddress = (TextView) view.findViewById(R.id.homeAddress);
        TextView permissionArea = (TextView) view.findViewById(R.id.permissionArea);
        ImageView image_bg = (ImageView) view.findViewById(R.id.image_bg);
        // If the list is null, the position is past its end, or the entry is null, the row keeps
        // the layout's default texts but still gets a click handler.
        if (projects != null && position < projects.size()) {
            ProjectListResponse.Project project = this.projects.get(position);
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

                if (name != null) {
                    homeName.setText(name);
                }
                if (main_mobile != null) {
                    // The account label and the mobile are joined with a colon. For example, label
                    // L and mobile 123 give "L:123".
                    mainAccount.setText(this.mainAccount+":" + main_mobile);
                }
                if (address != null)
                    homeAddress.setText(address);
                else
                    homeAddress.setText(noAddressSet);
                // Levels 0 and 1 both show the main-account label, level 2 shows debugAccount2 and
                // level 3 shows the child-account label. Any other level leaves permissionArea at
                // its layout text.
                switch (customer_level) {
                    case 0:
                        permissionArea.setText(role+":"+this.mainAccount);
                        break;
                    case 1:
                        permissionArea.setText(role+":"+this.mainAccount);
                        break;
                    case 2:
                        permissionArea.setText(role+":"+this.debugAccount2);
                        break;
                    case 3:
                        permissionArea.setText(role+":"+childAccount);
                        break;
                }
            }
        }
        // The listener is read when the row is tapped, not when it is bound, so it must be set
        // before the user can tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return view;
    }

    public interface Listener {
        void onItemClick(int position);
    }

    Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
