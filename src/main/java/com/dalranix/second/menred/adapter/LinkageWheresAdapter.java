/*
 * Shows the conditions of a linkage in a RecyclerView, one row per WhereListBean, choosing the
 * icon, labels and value text from the bean's typeid and dp_type. Time conditions (typeid 1) swap
 * the value area for a start/end time panel and return early. Room (3), device (2) and weather (4)
 * conditions build a name from dp_desc plus the room or product name. They then render either an
 * enumerated label looked up from parallel JSON arrays, or a rounded number with its unit and an
 * operator word. Taps go to a LinkageWhereItemClickListener by position, and an ItemSlideHelper
 * installed on attach lets rows slide sideways.
 */
package com.dalranix.second.menred.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.holder.LinkageWhereHolder;
import com.dalranix.second.menred.listener.ItemSlideHelper;
import com.dalranix.second.menred.listener.LinkageWhereItemClickListener;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkageWheresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans;
     /**
      * Filled from R.string.equal, like equal, and shown as the operator text for every enumerated
      * condition.
      */
     private String becomes;//等于
    private String equal;//等于
    private String notEqualTo;//不等于
    private String moreThan;//大于
    private String lessThan;//小于
    /**
     * Kept from onAttachedToRecyclerView so the slide helper callbacks can resolve touched views
     * and their holders.
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    private LinkageWhereItemClickListener itemClickListener;

    /**
     * Swaps the list reference and redraws every row; the list must be non-null because
     * getItemCount reads its size.
     */
    public void setListBeans(List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    public LinkageWheresAdapter(List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> list){
        this.listBeans=list;
        // The strings are read once through the application context, so they stay as they were at
        // construction.
        becomes = MyApplication.context.getString(R.string.equal);
        equal = MyApplication.context.getString(R.string.equal);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
    }
    public List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getData(){
        return listBeans;
    }
    public LinkageDetailsResponse.MsgbodyBean.WhereListBean getData(int positon){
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
        // A position past the end of the list skips all data binding but still attaches the click
        // listeners at the end of the method.
        if (listBeans!=null&&listBeans.size()>position){
            LinkageDetailsResponse.MsgbodyBean.WhereListBean whereListBean = listBeans.get(position);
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
                    // The dash separates dp_desc from the room or product name appended next; for
                    // example, desc "Temp" and room "Bedroom" in a room condition give
                    // "Temp-Bedroom".
                    DeviceName.append(deviceName).append("-");
                }
                if(whereListBean.getTypeid()==3){
                    holder.image_head.setImageResource(R.mipmap.ic_all_room);
                    DeviceName.append(TextUtils.isEmpty(room_name)? "" : room_name);
                    LocationName.append(TextUtils.isEmpty(floor_name)? "" : floor_name);

                }else if (whereListBean.getTypeid()==2){
                    holder.image_head.setImageResource(R.mipmap.ic_all_device);
                    DeviceName.append(TextUtils.isEmpty(product_name)? "" : product_name);
                    // Floor and room are joined with no separator, so "1F" and "Kitchen" become
                    // "1FKitchen"; the result is trimmed only at the ends when displayed.
                    LocationName.append(TextUtils.isEmpty(floor_name)? "" : floor_name).append(TextUtils.isEmpty(room_name)? "" : room_name);
                }else if(whereListBean.getTypeid()==4){//天气
                    holder.image_head.setImageResource(R.mipmap.ic_weather);
                    // An empty room name is replaced by the outdoor string on the bean itself, so
                    // later reads of this bean through getData see it too.
                    if (TextUtils.isEmpty(whereListBean.getRoomname())){
                        whereListBean.setRoomname(MyApplication.context.getResources().getString(R.string.outdoor));
                        room_name = MyApplication.context.getResources().getString(R.string.outdoor);
                    }
                    DeviceName.append(TextUtils.isEmpty(room_name)? "" : room_name);

                } else if (whereListBean.getTypeid()==1){//时间
                    holder.image_head.setImageResource(R.mipmap.ic_time);
                    holder.text_device_name.setText(MyApplication.context.getString(R.string.time));
                    holder.text_location_name.setText("");

                    // Each tap listener reports the position captured at this bind, and it is
                    // called without a check, so setItemclick must have run before the user taps.
                    holder.text_start_time.setText(getTime(whereListBean.getBegintime()));
                    holder.text_end_time.setText(getTime(whereListBean.getEndtime()));

                    holder.start_time_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.setStartTime(position);
                        }
                    });
                    holder.end_time_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.setEndTime(position);
                        }
                    });
                    holder.item_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onRightDeleteClick(position);
                        }
                    });

                    // The early return skips the value and operator rendering and the view_value
                    // listener at the end of this method; the delete listener above takes the
                    // place of the one set there.
                    return;
                }
                if (DeviceName.toString()!=null){
                    holder.text_device_name.setText(DeviceName.toString());
                }
                if (LocationName.toString()!=null){
                    holder.text_location_name.setText(LocationName.toString().trim());
                }

                String operator=whereListBean.getOperator();
                String dp_unit=whereListBean.getDp_unit();
                double data=whereListBean.getData();
                int dp_type=whereListBean.getDp_type();//1枚举，2数值
                // dp_values and dp_text are JSON arrays read in parallel, and the label is taken
                // from the index whose value equals data truncated to int. With values [10,20,30],
                // texts ["low","mid","high"] and data 20.0, index 1 matches and "mid" is shown.
                // The loop does not stop at a match, so a repeated value shows the label of its
                // last occurrence.
                if (dp_type==1){//枚举
                    //显示数字还是字符
                    String dp_text=whereListBean.getDp_text();//字符串数组
                    String dp_values=whereListBean.getDp_values();//数字数组
                    holder.text_value.setText("");
                    try {
                        // On a JSONException the value text is left empty.
                        JSONArray valuesDates=new JSONArray(dp_values);
                        for (int i=0;i<valuesDates.length();i++){
                            // Each element is unboxed as an Integer and data is truncated, so data
                            // 20.9 also matches 20.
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
                    // This compares the label chosen by the loop, so it fires only when that label
                    // is literally "600", and then the first entry of dp_text is shown instead.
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
                    // Enumerated conditions always read as the becomes word, whatever operator the
                    // bean carries.
                    holder.text_operation.setText(becomes);
                }
                if (dp_type==2){//数值
                    // The value is rounded half-up to four decimal places before display, so
                    // 21.123456 shows as "21.1235" and 22.5 as "22.5", with the unit on a second
                    // line.
                    BigDecimal bigDecimal = new BigDecimal(data);
                    double d = bigDecimal.setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
                    holder.text_value.setText(d+"\n"+dp_unit);//数字
                    // The operators "=", ">", "<" and "!=" map to their words, and a null or empty
                    // operator falls back to the equal word.
                    if (operator!=null&&!TextUtils.isEmpty(operator)) {
                        if (operator.equals("=")) {
                            holder.text_operation.setText(equal);
                        }
                        if (operator.equals(">")) {
                            holder.text_operation.setText(moreThan);
                        }
                        if (operator.equals("<")) {
                            holder.text_operation.setText(lessThan);
                        }
                        if (operator.equals("!=")) {
                            holder.text_operation.setText(notEqualTo);
                        }
                    }else {
                        holder.text_operation.setText(equal);
                    }

                }

            }
        }



        //设置触摸监听
        holder.view_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view,position);
            }
        });
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onRightDeleteClick(position);
            }
        });
    }

    /**
     * Trims a time of exactly three colon-separated parts to hours and minutes, so "07:05:00"
     * becomes "07:05". Null, empty, or other shapes such as "07:05" come back unchanged.
     */
    private String getTime(String time){
        if(!TextUtils.isEmpty(time)){
            String[] split = time.split(":");
            if(split!=null&&split.length==3){
                return split[0]+":"+split[1];
            }
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 在 rv 触摸事件监听器之前添加自己的触摸事件监听器
        this.mRecyclerView = recyclerView;
        // The helper is created with this adapter as its Callback, so it calls getHorizontalRange,
        // getChildViewHolder and findTargetView while tracking a swipe.
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the helper instance added on attach, so touches on that RecyclerView no longer
        // reach it.
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public int getHorizontalRange(@NonNull RecyclerView.ViewHolder holder) {
        // The range is the width layout parameter of the row's second child, used only when the
        // row root is a LinearLayout with exactly two children; any other layout gives 0. For
        // example, a second child 180 px wide returns 180.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout rootView = (LinearLayout) holder.itemView;
            if (rootView.getChildCount() == 2) {
                return rootView.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the row under the touch point in RecyclerView coordinates, or null when no row
        // is there.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    public void setItemclick(LinkageWhereItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
