/*
 * Builds a card from a RuleBean with one row for each element of content.card.elements, and picks
 * each row's layout from the element's type string. getItemViewType maps nine known type strings
 * to view types 0 to 8. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back by the same type. Only the NameSwitch row is given data,
 * the device name taken from the device field. An unknown or null type maps to -1, which gets a
 * blank placeholder view.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.RuleBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.NameArmHolder;
import com.dalranix.second.menred.holder.NameHolder;
import com.dalranix.second.menred.holder.NameRefreshHolder;
import com.dalranix.second.menred.holder.NameSwitchHolder;
import com.dalranix.second.menred.holder.SetModeHolder;
import com.dalranix.second.menred.holder.SetTempHolder;
import com.dalranix.second.menred.holder.ShowAirHolder;
import com.dalranix.second.menred.holder.ShowParameterHolder;
import com.dalranix.second.menred.holder.ShowTipsHolder;

import java.util.List;

public class CustomViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RuleBean ruleBean;
    ProjectListResponse.Device device;


    RuleBean.ContentBean contentBean;
    RuleBean.ContentBean.CardBean cardBean;
    List<RuleBean.ContentBean.CardBean.ElementsBean> elementsBeans;

    /**
     * The nested beans are walked one step at a time, so a null rule, content or card leaves
     * elementsBeans null, and getItemCount then reports an empty list.
     */
    public CustomViewAdapter(RuleBean ruleBean){
        this.ruleBean=ruleBean;
        if(ruleBean!=null){
            contentBean = ruleBean.getContent();
            if (contentBean!=null){
                cardBean=contentBean.getCard();
                if (cardBean!=null){
                    elementsBeans = cardBean.getElements();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        if(viewType == 0) {
            View view = layoutInflater.inflate(R.layout.name_switch_item, parent,false);
            holder = new NameSwitchHolder(view);
        }else if( viewType== 1){
            View view= layoutInflater.inflate(R.layout.name_refresh_item, parent,false);
            holder=new NameRefreshHolder(view);
        }else if(viewType == 2){
            View view= layoutInflater.inflate(R.layout.name_item, parent,false);
            holder= new NameHolder(view);
        }else if (viewType == 3){
            View view= layoutInflater.inflate(R.layout.name_arm_item, parent,false);
            holder=new NameArmHolder(view);
        }else if(viewType == 4){
            View view= layoutInflater.inflate(R.layout.set_temp_item, parent,false);
            holder= new SetTempHolder(view);
        }else if (viewType == 5){
            View view= layoutInflater.inflate(R.layout.set_mode_item, parent,false);
            holder=new SetModeHolder(view);
        }else if (viewType == 6){
            View view= layoutInflater.inflate(R.layout.show_tips_item, parent,false);
            holder=new ShowTipsHolder(view);
        }else if (viewType == 7){
            View view= layoutInflater.inflate(R.layout.show_air_item, parent,false);
            holder=new ShowAirHolder(view);
        }else if (viewType == 8){
            View view= layoutInflater.inflate(R.layout.show_parameter_item, parent,false);
            holder=new ShowParameterHolder(view);
        }else {
            // Any view type outside 0 to 8, such as -1 for an unknown element, gets an anonymous
            // holder around a blank View so that position still has a row.
            holder=new RecyclerView.ViewHolder(new View(parent.getContext())){};
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so each cast below matches the holder
        // that onCreateViewHolder built for that type.
        int viewType=getItemViewType(position);
        if(viewType == 0) {
            NameSwitchHolder nameSwitchHolder=(NameSwitchHolder) holder;
            // Passes the device field; when it is null, setNameSwitchData leaves the row as
            // inflated.
            setNameSwitchData(nameSwitchHolder,device);
        }else if( viewType== 1){
            NameRefreshHolder nameRefreshHolder=(NameRefreshHolder) holder;
        }else if(viewType == 2){
            NameHolder nameHolder=(NameHolder)holder;
        }else if (viewType == 3){
            NameArmHolder nameArmHolder=(NameArmHolder)holder;
        }else if(viewType == 4){
            SetTempHolder setTempHolder=(SetTempHolder)holder;
        }else if (viewType == 5){
            SetModeHolder setModeHolder=(SetModeHolder)holder;
        }else if (viewType == 6){
            ShowTipsHolder showTipsHolder=(ShowTipsHolder)holder;
        }else if (viewType == 7){
            ShowAirHolder showAirHolder=(ShowAirHolder) holder;
        }else if (viewType == 8){
            ShowParameterHolder showParameterHolder=(ShowParameterHolder) holder;
        }
    }

    private void setNameSwitchData(NameSwitchHolder nameSwitchHolder,ProjectListResponse.Device device) {
        // A null holder or device leaves the row unchanged.
        if(nameSwitchHolder!=null && device!=null){
            nameSwitchHolder.device_name.setText(device.getName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings are matched exactly and case-sensitively. For example, "NameArming" gives
        // 3, "ShowParam" gives 8, and "nameswitch" falls through to -1. A null element or a null
        // type also gives -1.
        RuleBean.ContentBean.CardBean.ElementsBean elementsBean=elementsBeans.get(position);
        if(elementsBean!=null){
            String type=elementsBean.getType();
            if(type!=null){
                if(type.equals("NameSwitch")){
                    return 0;
                }
                if(type.equals("NameRefresh")){
                    return 1;
                }
                if(type.equals("Name")){
                    return 2;
                }
                if (type.equals("NameArming")){
                    return 3;
                }
                if (type.equals("SetTemp")){
                    return 4;
                }
                if (type.equals("SetMode")){
                    return 5;
                }
                if (type.equals("ShowTips")){
                    return 6;
                }
                if (type.equals("ShowAir")){
                    return 7;
                }
                if (type.equals("ShowParam")){
                    return 8;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // When the rule, content or card was missing, the element list is null and no rows show.
        return elementsBeans!=null?elementsBeans.size():0;
    }
}
