/*
 * Backs a list of projects, turning each ProjectListResponse.Project into an item_project row that
 * shows the project's name, main mobile, address and a role label chosen from customer_level. The
 * label strings are read once from the application context in the constructor and reused for every
 * row. A tap on a row is passed to the Listener given through setListener, as the row's position.
 * setProjects can swap the project list, and a null list is treated as empty.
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

public class ProjectListAdapterjz extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows and getItem returns null.
     */
    List<ProjectListResponse.Project> projects;

    Listener listener;
    String StandardImageUrl = "http://203.0.113.10:8000/resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";


    /**
     * Cached label texts from string resources, so MyApplication.context must already be set when
     * the adapter is constructed.
     */
    private String role,mainAccount,debugAccount2,childAccount,noAddressSet;


    public ProjectListAdapterjz(List<ProjectListResponse.Project> projects) {
        this.projects = projects;

        role = MyApplication.context.getString(R.string.role);
        mainAccount = MyApplication.context.getString(R.string.mainAccount);
        debugAccount2 = MyApplication.context.getString(R.string.debugAccount2);
        childAccount = MyApplication.context.getString(R.string.childAccount);
        noAddressSet = MyApplication.context.getString(R.string.noAddressSet);

    }

    public List<ProjectListResponse.Project> getProjects() {
        return projects;
    }

    /**
     * Only replaces the reference; the hosting list still needs notifyDataSetChanged before its
     * rows show the new data.
     */
    public void setProjects(List<ProjectListResponse.Project> projects) {
        this.projects = projects;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if(projects!=null) {
            return projects.size();
        }
        return 0;
    }

    /**
     * An out-of-range position is not checked here and surfaces as the list's own index exception.
     */
    @Override
    public ProjectListResponse.Project getItem(int i) {
        if(projects!=null) {
            return projects.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Builds a fresh row on every call and fills it only when the position holds a non-null
     * project; otherwise the row keeps the layout's default texts but is still clickable.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_project,null );
        TextView homeAddress = v.findViewById(R.id.homeAddress);
        // The permissionArea view receives the role label, while the homeName view below receives
        // the project name.
        TextView homeName = v.findViewById(R.id.permissionArea);
        // This local TextView shadows the mainAccount field, so the label string is reached as
        // this.mainAccount.
        TextView mainAccount = v.findViewById(R.id.mainAccount);
        TextView homeNames = v.findViewById(R.id.homeName);
        ImageView image_bg = v.findViewById(R.id.image_bg);
        if(projects!=null &&position<projects.size()) {
            ProjectListResponse.Project project = projects.get(position);
            if(project!=null){
                String name = project.getName();
                String mobile = project.getMain_mobile();
                int customer_level = project.getCustomer_level();
                String address = project.getAddress();
                String pic = project.getPic();

                int len = 0;
                int standardImageUrl = 0;
                if(pic != null) {
                    len = pic.length();
                    standardImageUrl = StandardImageUrl.length();
                }
                if(name!=null){
                    homeNames.setText(name);
                }
                if(mobile!=null){
                    // With a mobile of 12345 the text reads as the main-account label, a colon,
                    // then 12345.
                    mainAccount.setText(this.mainAccount+":"+mobile);
                }
                // A null address falls back to the noAddressSet text, so a bound project never
                // leaves the address at its layout default.
                if(address!=null){
                    homeAddress.setText(address);
                } else {
                    homeAddress.setText(noAddressSet);
                }

                // Levels 0 and 1 both show the main-account label, 2 shows the debugAccount2 label
                // and 3 the child-account label; any other level leaves the view's layout text.
                // Example: level 3 gives the role text, a colon, then the childAccount string.
                switch (customer_level){
                    case 0:
                        homeName.setText(role+":"+this.mainAccount);
                        break;
                    case 1:
                        //主账户
                        homeName.setText(role+":"+this.mainAccount);
                        break;
                    case 2:
                        homeName.setText(role+":"+debugAccount2);
                        break;
                    case 3:
                        //子账户
                        homeName.setText(role+":"+childAccount);
                        break;
                }
            }
        }

        /**
         * 设置条目点击
         */
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be set before any tap, and position is the value captured when
                // this row was built.
                listener.onItemClick(position);
            }
        });
        return v;
    }


    /**
     * 接口回调
     */
    public interface Listener{
        /**
         * Receives the tapped row's position, which is also its index in projects.
         */
        void onItemClick(int position);
    }

}
