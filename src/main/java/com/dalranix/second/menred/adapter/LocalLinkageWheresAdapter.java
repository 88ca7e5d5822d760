/*
 * Renders the conditions of a locally stored linkage using the same row layout and holder as
 * LinkageWheresAdapter, but reading Action beans. Each row gets a name from dp_desc. Device
 * conditions (typeid 2) add the product name and take floor and room as their location. Each row
 * then shows either an enumerated label looked up in parallel JSON arrays, or a number rounded to
 * four places with a word for its condition code.
 */
package com.dalranix.second.menred.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.LocalLinkageListJsonFileResponse;
import com.dalranix.second.menred.holder.LinkageWhereHolder;
import com.dalranix.second.menred.listener.LinkageWhereItemClickListener;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalLinkageWheresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LocalLinkageListJsonFileResponse.Action> listBeans;
    /**
     * Unlike in LinkageWheresAdapter, this is filled from R.string.becomes; it is shown for every
     * enumerated condition.
     */
    private String becomes;
    private String equal;//等于
    private String notEqualTo;//不等于
    private String moreThan;//大于
    private String lessThan;//小于
    /**
     * ge and le back the extra condition codes "ge" and "le", which the other where adapter does
     * not handle.
     */
    private String ge;
    private String le;
    private RecyclerView mRecyclerView;
    private LinkageWhereItemClickListener itemClickListener;

    /**
     * Replaces the list and redraws all rows; the list must be non-null, since getItemCount reads
     * its size without a check.
     */
    public void setListBeans(List<LocalLinkageListJsonFileResponse.Action> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    public LocalLinkageWheresAdapter(List<LocalLinkageListJsonFileResponse.Action> list){
        this.listBeans=list;
        becomes = MyApplication.context.getString(R.string.becomes);
        equal = MyApplication.context.getString(R.string.equal);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
        ge = MyApplication.context.getString(R.string.ge);
        le = MyApplication.context.getString(R.string.le);
    }
    public List<LocalLinkageListJsonFileResponse.Action> getData(){
        return listBeans;
    }
    public LocalLinkageListJsonFileResponse.Action getData(int positon){
        return listBeans.get(positon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_linkage_wheres, viewGroup, false);
        return new LinkageWhereHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LinkageWhereHolder holder= (LinkageWhereHolder) viewHolder;

        // Out-of-range positions and null entries bind nothing, leaving a reused holder as it was.
        if (listBeans!=null&&listBeans.size()>position){
            LocalLinkageListJsonFileResponse.Action whereListBean = listBeans.get(position);
            if (whereListBean!=null){
                //是否是时间项
                if (whereListBean.getTypeid() ==1){
                    holder.view_value.setVisibility(View.INVISIBLE);
                    holder.view_time_setting_ll.setVisibility(View.VISIBLE);

                }else {
                    holder.view_value.setVisibility(View.VISIBLE);
                    holder.view_time_setting_ll.setVisibility(View.INVISIBLE);
                }
                //读取数据
                String deviceName=whereListBean.getDp_desc();
                String product_name=whereListBean.getName();
                String floor_name=whereListBean.getFloorname();
                String room_name=whereListBean.getRoomname();
                StringBuilder DeviceName = new StringBuilder();
                StringBuilder LocationName = new StringBuilder();
                if (deviceName!=null){
                    // For example, dp_desc "Temp" on a device condition with product "Sensor"
                    // gives "Temp-Sensor", while a condition of another type shows only "Temp-".
                    DeviceName.append(deviceName).append("-");
                }
                // Only device conditions set the icon and location here; for other types the icon
                // stays as the layout or a reused row left it, and the location is empty.
                if (whereListBean.getTypeid()==2){
                    holder.image_head.setImageResource(R.mipmap.ic_all_device);
                    DeviceName.append(TextUtils.isEmpty(product_name)? "" : product_name);
                    LocationName.append(TextUtils.isEmpty(floor_name)? "" : floor_name).append(TextUtils.isEmpty(room_name)? "" : room_name);
                }

                if (DeviceName.toString()!=null){
                    holder.text_device_name.setText(DeviceName.toString());
                }
                if (LocationName.toString()!=null){
                    holder.text_location_name.setText(LocationName.toString().trim());
                }

                // The local format carries its comparison as a word code in condition, rather than
                // as a symbol in operator.
                String operator=whereListBean.getCondition();
                String dp_unit=whereListBean.getDp_unit();
                double data=whereListBean.getData();
                int dp_type=whereListBean.getDp_type();//1枚举，2数值

                // An empty condition hides the operator text, though a numeric row still sets it
                // to the equal word below.
                if (TextUtils.isEmpty(operator)){
                    holder.text_operation.setVisibility(View.INVISIBLE);
                }else {
                    holder.text_operation.setVisibility(View.VISIBLE);
                }
                // With values [2,5] and texts ["auto","manual"], data 5.0 shows "manual". A later
                // repeat of the same value overrides an earlier match, since the loop never
                // breaks.
                if (dp_type==1){//枚举
                    //显示数字还是字符
                    String dp_text=whereListBean.getDp_text();//字符串数组
                    String dp_values=whereListBean.getDp_values();//数字数组
                    holder.text_value.setText("");
                    try {
                        // Parallel arrays as in LinkageWheresAdapter: values [0,1] with texts
                        // ["off","on"] and data 1.0 give "on". A JSONException leaves the text
                        // empty.
                        JSONArray valuesDates=new JSONArray(dp_values);
                        for (int i=0;i<valuesDates.length();i++){
                            int v  = (int)valuesDates.get(i);
                            if (v == (int)data){
                                JSONArray textDates=new JSONArray(dp_text);
                                String dp_text_temp=(String)textDates.get(i);//字符串值
                                if (dp_text_temp!=null&&holder.text_value!=null){
                                    holder.text_value.setText(dp_text_temp);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //如果都不匹配，且text=600,显示第一项
                    String text_600 = "600";
                    // This compares the label the loop produced, so it only fires when that label
                    // is exactly "600", and it replaces the label with the first dp_text entry.
                    if (holder.text_value.getText().toString().equals(text_600)&&dp_text!=null){
                        try {
                            JSONArray textDates=new JSONArray(dp_text);
                            if (textDates.length()>0){
                                String dp_text_temp=(String)textDates.get(0);//字符串值
                                if (dp_text_temp!=null){
                                    holder.text_value.setText(dp_text_temp);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    holder.text_operation.setText(becomes);
                }
                if (dp_type==2){//数值
                    // Rounding is half-up to four places, so 3.14159 shows as "3.1416", followed
                    // by the unit on a new line.
                    BigDecimal bigDecimal = new BigDecimal(data);
                    double d = bigDecimal.setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
                    holder.text_value.setText(d+"\n"+dp_unit);//数字
                    // The codes eq, gt, lt, ne, ge and le map to their words; the checks are
                    // separate ifs, but at most one can match a given string.
                    if (operator!=null&&!TextUtils.isEmpty(operator)) {
                        if (operator.equals("eq")) {
                            holder.text_operation.setText(equal);
                        }
                        if (operator.equals("gt")) {
                            holder.text_operation.setText(moreThan);
                        }
                        if (operator.equals("lt")) {
                            holder.text_operation.setText(lessThan);
                        }
                        if (operator.equals("ne")) {
                            holder.text_operation.setText(notEqualTo);
                        }

                        if (operator.equals("ge")) {
                            holder.text_operation.setText(ge);
                        }
                        if (operator.equals("le")) {
                            holder.text_operation.setText(le);
                        }
                    }else {
                        holder.text_operation.setText(equal);
                    }

                }

            }
        }



    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; unlike onBindViewHolder, there is no null check here.
        return listBeans.size();
    }

}
