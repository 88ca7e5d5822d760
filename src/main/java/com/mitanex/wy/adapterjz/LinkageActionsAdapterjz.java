/*
 * Shows a linkage's actions in a RecyclerView, one row per ThenListBean, with horizontal swipes on
 * rows handled by an ItemSlideHelperjz. onBindViewHolder branches on typeid: 1 is an app push
 * message, 2 a device change built by the private setters, 3 an automatic run with a delay, and 4
 * a message parsed from JSON. Once attached, the adapter keeps the RecyclerView and registers the
 * helper, which calls getHorizontalRange, getChildViewHolder and findTargetView to find and size
 * the swiped row. Row taps and right-hand taps go to the ItemClickListenerjz from setItemclick.
 */
package com.mitanex.wy.adapterjz;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.RuoQiMessagejz;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

//联动动作适配器
public class LinkageActionsAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback{

    private List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas;
    private String TAG = "LinkageActionsAdapter";
    /**
     * Set only in onAttachedToRecyclerView; getChildViewHolder and findTargetView read it, so they
     * work only after the adapter is attached.
     */
    private RecyclerView mRecyclerView;
    /**
     * One shared Gson instance both logs each bound bean and parses type-4 messages.
     */
    private Gson gson = new Gson();
    private ItemClickListenerjz itemClickListener;
    /**
     * These display strings are read once from the application context in the constructor and
     * reused by every bind.
     */
    private String appPushMessage;
    private String immediately;
    private String carriedOut;
    private String timeDelay;
    private String second;
    private String minute;
    private String parseException;
    private String ruoqiNewsBroadcast;
    private String unknownFloor;
    private String unknownRoom;
    private String unknownDevice;

    public LinkageActionsAdapterjz(List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas) {
        this.datas = datas;
        this.appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
        this.immediately = MyApplication.context.getString(R.string.immediately);
        this.carriedOut = MyApplication.context.getString(R.string.carriedOut);
        this.timeDelay = MyApplication.context.getString(R.string.timeDelay);
        this.second = MyApplication.context.getString(R.string.second);
        this.minute = MyApplication.context.getString(R.string.minute);
        this.parseException = MyApplication.context.getString(R.string.parseException);
        this.ruoqiNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        this.unknownFloor = MyApplication.context.getString(R.string.unknownFloor);
        this.unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
        this.unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    public List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> getData() {
        return datas;
    }

    public void setDatas(List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas) {
        this.datas = datas;
    }

    /**
     * Reads the list directly with no bounds or null check, so the position must come from the
     * current list.
     */
    public LinkageDetailsResponsejz.MsgbodyBean.ThenListBean getData(int position) {
        return datas.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage_actions, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = datas.get(position);
        // Every bound bean is logged as JSON at error level under TAG.
        Log.e(TAG, gson.toJson(thenListBean));
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;

        String appMessage = thenListBean.getAppmessage();//app文字
        thenListBean.getFloorname();//楼层名
        thenListBean.getRoomname();//房间名
        thenListBean.getDp_desc();//设备描述
        final String textDetails = thenListBean.getName();//消息指令和延时时间混合信息，用于消息展示。
        // The timeout is in seconds and drives the operation text for types 2 and 3.
        final int delay = thenListBean.getTimeout();//指令延时时间，单位为“秒”。
        thenListBean.getDp_text();//关联的datapoint的枚举类型中文描述
        thenListBean.getDp_values();//关联的datapoint的枚举类型值
        thenListBean.getData();//关联的datapoint的值
        // The four typeid checks below are separate ifs, but their values are exclusive, so at
        // most one runs; an unknown typeid leaves the texts and image of a recycled holder as they
        // were.
        final int dpTypeId = thenListBean.getTypeid();//动作类型编号

        // 系统消息推送
        if (dpTypeId == 1) {
            viewHolder.image_head.setImageResource(R.mipmap.ic_system_message);// 图标
            viewHolder.text_device_name.setText(appPushMessage);// 标题
            viewHolder.text_location_name.setText("");// 楼层房间名
            viewHolder.text_operation.setText("");// 立即执行
            viewHolder.text_value.setText(appMessage);// 具体数值或状态
        }

        // 设备状态改变
        if (dpTypeId == 2) {
            // Each helper writes its own view: the name, the operation text from the delay, the
            // value, the icon and the location.
            setDeviceName(viewHolder, thenListBean);
            setDeviceDelayTime(viewHolder, thenListBean);
            setDeviceAction(viewHolder, thenListBean);
            setDeviceImage(viewHolder, thenListBean);
            setLocationText(viewHolder, thenListBean);
        }
        // 自动执行
        if (dpTypeId == 3) {
            viewHolder.text_device_name.setText(textDetails);
            if (delay == 0) {
                viewHolder.image_head.setImageResource(R.mipmap.ic_all_scenario);
                viewHolder.text_location_name.setText("");
                viewHolder.text_operation.setText(immediately);//立即
                viewHolder.text_value.setText(carriedOut);//执行
            }
            // Only whole minutes from 1 to 5 get minute text: 59 shows timeDelay + "59" + second,
            // 120 shows timeDelay + "2" + minute, and any other value of 60 or more, such as 90,
            // sets no operation text.
            if (delay > 0) {
                viewHolder.image_head.setImageResource(R.mipmap.ic_all_scenario);
                viewHolder.text_location_name.setText("");
                viewHolder.text_value.setText(carriedOut);//执行
                if (delay < 60) {
                    viewHolder.text_operation.setText(timeDelay + delay + second);//延时X秒
                } else {
                    if (delay == 60) {
                        viewHolder.text_operation.setText(timeDelay + 1 + minute);//延时1分
                    } else if (delay == 120) {
                        viewHolder.text_operation.setText(timeDelay + 2 + minute);//延时2分
                    } else if (delay == 180) {
                        viewHolder.text_operation.setText(timeDelay + 3 + minute);//延时3分
                    } else if (delay == 240) {
                        viewHolder.text_operation.setText(timeDelay + 4 + minute);//延时4分
                    } else if (delay == 300) {
                        viewHolder.text_operation.setText(timeDelay + 5 + minute);//延时5分
                    }
                }
            }
        }
        // 发送信息
        if (dpTypeId == 4) {
            viewHolder.image_head.setImageResource(R.mipmap.ic_system_message);
            viewHolder.text_device_name.setText(ruoqiNewsBroadcast);// 若琪消息推送标题
            viewHolder.text_location_name.setText("");// 楼层房间名
            viewHolder.text_operation.setText("");// 立即执行
            try {
                // For this type appMessage holds JSON; Gson returns null for a null string, which
                // leaves text_value unset, and a malformed string throws, which shows the
                // parseException toast instead.
                RuoQiMessagejz ruoQiMessage = gson.fromJson(appMessage, RuoQiMessagejz.class);
                if (ruoQiMessage != null) {
                    String message = ruoQiMessage.getMessage();
                    viewHolder.text_value.setText(message);// 具体消息
                }
            } catch (Exception e) {
                Toast.makeText(MyApplication.context, parseException, Toast.LENGTH_LONG).show();
            }
        }

        // 整个item
        viewHolder.view_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, and the listener must be set
                // through setItemclick before any tap, since it is called without a null check.
                itemClickListener.onItemClick(view, position);
            }
        });

        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on item_right asks the listener to delete the action at this bound
                // position; the adapter itself removes nothing from the list.
                itemClickListener.onRightDeleteClick(position);
            }
        });
    }

    /**
     * 设置楼层-房间
     *
     * @param holder
     * @param thenListBean
     */
    private void setLocationText(MyViewHolder holder, LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            if (holder != null) {
                String floorname = thenListBean.getFloorname();
                String roomname = thenListBean.getRoomname();
                // A missing part is filled with unknownRoom or unknownFloor, e.g. floor "1F" with
                // a null room shows "1F" + unknownRoom; with both null the text is left untouched.
                if (floorname != null && roomname != null) {
                    holder.text_location_name.setText(floorname + roomname);
                } else if (floorname != null) {
                    holder.text_location_name.setText(floorname + unknownRoom);// 未知房间
                } else if (roomname != null) {
                    holder.text_location_name.setText(unknownFloor + roomname);// 未知楼层
                }
            }
        }
    }

    /**
     * 设置设备图片
     *
     * @param holder
     * @param thenListBean
     */
    private void setDeviceImage(MyViewHolder holder, LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        // 默认图标
        holder.image_head.setImageResource(R.mipmap.ic_all_device);
    }

    /**
     * 设置设备动作的值，dpType 为 1 时按枚举解析
     *
     * @param holder
     * @param thenListBean
     */
    private void setDeviceAction(MyViewHolder holder, LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            int dpType = thenListBean.getDp_type();
            // For dp_type 1 the data is an enum value, and dp_values and dp_text are parallel JSON
            // arrays: values [0,1], texts ["off","on"] and data 1 show "on" followed by the unit.
            if (dpType == 1) {
                String text = "";
                int values = 0;
                String unit = "";
                HashMap<Integer, String> integerStringHashMap;
                // 枚举类型，值从字段中取
                try {
                    String dpTextString = thenListBean.getDp_text();
                    String dpValuesString = thenListBean.getDp_values();
                    // Any failure from here on, such as a dp_values string that is not a JSON
                    // array, is caught below and only printed, leaving text_value as it was.
                    values = (int) thenListBean.getData();
                    unit = thenListBean.getDp_unit();
                    // 解析
                    JSONArray jsonArrayValues = new JSONArray(dpValuesString);// 值的Json数组解析
                    JSONArray jsonArrayText = new JSONArray(dpTextString);// 文本的Json数组解析
                    integerStringHashMap = new HashMap<Integer, String>();
                    for (int i = 0; i < jsonArrayValues.length(); i++) {
                        // optInt and optString do not throw on bad entries: a non-numeric value
                        // becomes 0, a text array shorter than the value array gives empty
                        // strings, and a repeated value keeps the last text.
                        int value = jsonArrayValues.optInt(i);
                        String valueText = jsonArrayText.optString(i);
                        integerStringHashMap.put(value, valueText);
                    }

                    // 开始赋值
                    try {
                        text = integerStringHashMap.get(values);
                        if (unit != null) {
                            holder.text_value.setText(text + unit);
                        } else {
                            holder.text_value.setText(text);
                        }
                    } catch (Exception e) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 非枚举类型
                int value = (int) thenListBean.getData();
                String unit = thenListBean.getDp_unit();
                if (unit != null) {
                    holder.text_value.setText(String.valueOf(value) + unit);
                } else {
                    holder.text_value.setText(String.valueOf(value));
                }
            }
        }
    }

    /**
     * 设置设备延时时间
     *
     * @param holder
     * @param thenListBean
     */
    private void setDeviceDelayTime(MyViewHolder holder, LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            int delay = thenListBean.getTimeout();
            // 如果时间为0
            if (delay == 0) {
                holder.text_operation.setText(immediately);// 立即
            } else {
                if (delay < 60) {
                    holder.text_operation.setText(timeDelay + delay + second);// 延时
                } else {
                    // Delays of a minute or more are shown in whole minutes by integer division,
                    // so 90 seconds shows as 1 minute and 150 as 2.
                    int delayMinute = delay / 60;
                    holder.text_operation.setText(timeDelay + delayMinute + minute);
                }
            }
        }
    }


    /**
     * 设置设备名称
     *
     * @param holder
     * @param thenListBean
     */
    private void setDeviceName(MyViewHolder holder, LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            String dp_desc = thenListBean.getDp_desc();
            String name = thenListBean.getName();

            // The description and the name are joined with a dash, e.g. "Lamp" and "On" give
            // "Lamp-On"; with neither present, the unknownDevice label is shown.
            if (dp_desc != null && name != null) {
                holder.text_device_name.setText(dp_desc + "-" + name);
            } else if (name != null) {
                holder.text_device_name.setText(name);
            } else if (dp_desc != null) {
                holder.text_device_name.setText(dp_desc);
            } else {
                holder.text_device_name.setText(unknownDevice);// 未知设备
            }
        }
    }

    //设置item点击监听
    public void setItemclick(ItemClickListenerjz itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // datas must be non-null whenever the RecyclerView asks for the count, since size() is
        // called on it directly.
        return datas.size();
    }

    @Override
    public int getHorizontalRange(@NonNull RecyclerView.ViewHolder holder) {
        // The swipe range is the layout-param width of the row's second child, used only when the
        // row is a LinearLayout with exactly two children; any other shape gives 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // A new ItemSlideHelperjz touch listener is added on each attach, with this adapter passed
        // as its Callback.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelperjz(recyclerView.getContext(), this));
    }

    /**
     * Holds the row's views, found once at creation; the same fields are reused for every later
     * bind of this holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image_head;
        TextView text_device_name;//名称
        TextView text_location_name;//房间名与楼层名
        TextView text_operation;//操作类型 延时任务 即时任务
        TextView text_value;//值、数值
        View view_value;//整个item
        View item_right;//item右边控件

        public MyViewHolder(View itemView) {
            super(itemView);

            image_head = itemView.findViewById(R.id.image_head);
            text_device_name = itemView.findViewById(R.id.text_device_name);
            text_location_name = itemView.findViewById(R.id.text_location_name);
            text_operation = itemView.findViewById(R.id.text_operation);
            text_value = itemView.findViewById(R.id.text_value);
            view_value = itemView.findViewById(R.id.view_value);
            item_right = itemView.findViewById(R.id.item_right);
        }
    }
}
