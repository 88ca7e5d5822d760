/*
 * Feeds a RecyclerView from a list whose entries are cast to HistoryEquipmentDatabase records.
 * getItemViewType fixes a view type for each position, onCreateViewHolder inflates a layout for
 * that type, and onBindViewHolder fills the name and icon through setData. It also installs a
 * click handler through setListener that routes scenes and known device types to
 * GotoActivityListener. Every bind first counts Empty records at positions 1 to 8 and tells
 * BoxStateListenerjz to show the box when all eight are empty, or to hide it otherwise. The list
 * is held by reference and is replaced only through setDataList.
 */
package com.torbevik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.DisplayUtil;

import java.util.List;

public class FiveAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The list read by every bind and by every count. Entries must be HistoryEquipmentDatabase,
     * and getEmptyCount needs at least nine of them.
     */
    List<Object> dataList = null;

    /**
     * Returns the list the adapter itself holds, so changes made through it are what the next bind
     * shows.
     */
    public List<Object> getDataList() {
        return dataList;
    }
    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so the caller must notify
     * it before the new list appears.
     */
    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }
    /**
     * Told on every bind whether positions 1 to 8 are all Empty. onBindViewHolder calls it without
     * a null check, so it has to be set.
     */
    BoxStateListenerjz boxStateListener = null;
    /**
     * Receives row taps from setListener. It is called only when a scene row or a known device row
     * is tapped.
     */
    GotoActivityListener gotoActivityListener;

    public FiveAdapterjz(List<Object> dataList,
                         BoxStateListenerjz boxStateListener,
                         GotoActivityListener gotoActivityListener) {
        this.dataList = dataList;
        this.boxStateListener = boxStateListener;
        this.gotoActivityListener = gotoActivityListener;
    }

    /**
     * Maps position to type by a fixed table. Position 0 is type 1; positions 1 to 8 cycle through
     * 2, 3, 4, 5 twice; position 9 is type 6; positions 10 to 25 cycle through 2 to 5 four more
     * times; 26 and above give 7. Example: position 17 is three steps into the group starting at
     * 14, so it is type 2+3=5.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 1;
        }else if (position == 1){
            return 2;
        }else if (position == 2){
            return 3;
        }else if (position == 3){
            return 4;
        }else if (position == 4){
            return 5;
        }else if (position == 5){
            return 2;
        }else if (position == 6){
            return 3;
        }else if (position == 7){
            return 4;
        }else if (position == 8){
            return 5;
        }else if (position == 9){
            return 6;
        }else if (position == 10){
            return 2;
        }else if (position == 11){
            return 3;
        }else if (position == 12){
            return 4;
        }else if (position == 13){
            return 5;
        }else if (position == 14){
            return 2;
        }else if (position == 15){
            return 3;
        }else if (position == 16){
            return 4;
        }else if (position == 17){
            return 5;
        }else if (position == 18){
            return 2;
        }else if (position == 19){
            return 3;
        }else if (position == 20){
            return 4;
        }else if (position == 21){
            return 5;
        }else if (position == 22){
            return 2;
        }else if (position == 23){
            return 3;
        }else if (position == 24){
            return 4;
        }else if (position == 25){
            return 5;
        }
        // Only positions past 25 reach this return.
        return 7;
    }

    /**
     * Picks the layout and holder by view type. Types 2 to 5 get SecondViewHolderjz, which
     * onBindViewHolder casts to, and types 1 and 6 get FirstViewHolderjz. Views are inflated with
     * attachToRoot false so the RecyclerView attaches them itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // The inflater is taken from the parent's context, so item views use the parent's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int itemH,itemW,screenW,boxNum,screenWT,heightT;
        float itemBottomTextH;
        itemH = DisplayUtil.dip2px(MyApplication.context,45);
        itemW = DisplayUtil.dip2px(MyApplication.context,80);
        itemW = itemW * 5 / 4;
        itemBottomTextH = DisplayUtil.dip2px(MyApplication.context,121);

        boxNum = 4;
        screenW = DisplayUtil.getScreenWidth();
        //计算所有间隔累计值
        screenWT = screenW - (boxNum * itemW);
        //计算单个间隔值
        heightT = screenWT / (boxNum+1);

        int needW = DisplayUtil.getScreenWidth() / 4;
        if (itemH > itemW){
            itemBottomTextH = DisplayUtil.dip2px(MyApplication.context,121);
        }
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.first_item_layout,parent,false);
                holder = new FirstViewHolderjz(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.five_item_layout,parent,false);
                holder = new SecondViewHolderjz(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.fourth_item_layout,parent,false);
                holder = new SecondViewHolderjz(view);
                break;
            // Types 4 and 5 share second_item_layout but remain separate types, so RecyclerView
            // keeps a separate recycled pool for each.
            case 4:
                view = inflater.inflate(R.layout.second_item_layout,parent,false);
                holder = new SecondViewHolderjz(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.second_item_layout,parent,false);
                holder = new SecondViewHolderjz(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.third_item_layout,parent,false);
                holder = new FirstViewHolderjz(view);
                break;
            default:
                break;


        }

        return holder;
    }

    /**
     * Runs on every bind, including rebinds of recycled rows, so the box state is checked again
     * whenever any row is shown.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A count of 8 means every entry at positions 1 to 8 is Empty; a single non-Empty entry
        // among them hides the box.
        if (getEmptyCount() == 8){
            boxStateListener.showBox();
        }else{
            boxStateListener.hideBox();
        }
        // The entry is cast and read before the type switch. Positions of types 1 and 6 must
        // therefore also hold a HistoryEquipmentDatabase, or the cast throws.
        HistoryEquipmentDatabase historyEquipmentDatabase = (HistoryEquipmentDatabase) dataList.get(position);
        int device_id = historyEquipmentDatabase.getDevice_id();
        int protocol_id = historyEquipmentDatabase.getProtocol_id();
        String device_name = historyEquipmentDatabase.getDevice_name();
        int icon = historyEquipmentDatabase.getIcon();
        String device_type = historyEquipmentDatabase.getDevice_type();

        // Type 1 and type 6 rows bind nothing further. Types 2 to 5 are bound the same way, and
        // the cast relies on onCreateViewHolder having made a SecondViewHolderjz for them.
        switch (getItemViewType(position)) {

            case 1:
                break;

            case 2:
                SecondViewHolderjz secondViewHolder = (SecondViewHolderjz) holder;
                setData(secondViewHolder, protocol_id, device_name,icon, device_type);
                setListener(secondViewHolder,device_type, device_id, protocol_id);
                break;
            case 3:
                SecondViewHolderjz secondViewHolder3 = (SecondViewHolderjz) holder;
                setData(secondViewHolder3, protocol_id, device_name,icon, device_type);
                setListener(secondViewHolder3,device_type, device_id, protocol_id);
                break;
            case 4:
                SecondViewHolderjz secondViewHolder4 = (SecondViewHolderjz) holder;
                setData(secondViewHolder4, protocol_id, device_name,icon, device_type);
                setListener(secondViewHolder4,device_type, device_id, protocol_id);
                break;
            case 5:
                SecondViewHolderjz secondViewHolder5 = (SecondViewHolderjz) holder;
                setData(secondViewHolder5, protocol_id, device_name,icon, device_type);
                setListener(secondViewHolder5,device_type, device_id, protocol_id);
                break;
        }

    }

    /**
     * Replaces the item view's click listener on each bind, so a recycled view never keeps the
     * handler of its previous row. Empty rows ignore taps, and scene rows pass only device_id to
     * openScene. The fifteen listed device types pass id, protocol and type to gotoDevice, and any
     * other non-Empty type shows an unknown-device toast.
     */
    private void setListener(SecondViewHolderjz holder,final String device_type,final int device_id,final int protocol_id) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is compared by calling equals on device_type, so a null type throws
                // here. The parameters are final so the anonymous listener can capture them.
                if(!device_type.equals("Empty"))
                {
                    if(device_type.equals("scene"))
                    {
                        gotoActivityListener.openScene(device_id);
                    }else if(device_type.equals("aricondition"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("heating"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("freshair"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("lighting"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("curtain"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("smartlock"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("multimedia"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("airsensor"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("security"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("dehumi"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("heatpump"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);

                    }else if(device_type.equals("acb"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);

                    }else if(device_type.equals("mrdqlg"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("mrdqlgroom"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else if(device_type.equals("cinema"))
                    {
                        gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    }else
                        Toast.makeText(MyApplication.context,"未知类型设备",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 创建一个自定义接口，有哪些事件就定义哪些回调，用于跳转页面
     */
    public interface GotoActivityListener {
        /**
         * Called for scene rows with only the record's device id.
         */
        void openScene(int device_id);
        /**
         * Called for the known device types with the record's id, protocol and type string.
         */
        void gotoDevice(int device_id, int protocol_id, String device_type);


    }

    /**
     * Every branch sets visibility explicitly: Empty rows become GONE and all others VISIBLE,
     * which restores rows recycled from an earlier Empty binding. Scenes get their name and an
     * image chosen by setSceneImage. Devices get their name and a fixed image per type.
     */
    private void setData(SecondViewHolderjz viewHolder, int protocol_id,String deviceName,int icon, String device_type) {

        if(device_type.equals("Empty"))
        {
            viewHolder.itemView.setVisibility(View.GONE);

        }else if(device_type.equals("scene"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setSceneName(deviceName,viewHolder);

            setSceneImage(icon,viewHolder);

        }else if(device_type.equals("aricondition"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            // Protocol 6 replaces the type image with history_device_428, here and in the heating
            // and fresh-air branches. For example, an aricondition record with protocol 6 shows
            // history_device_428 instead of the air-condition image.
            if(protocol_id == 6)
                viewHolder.image.setImageResource(R.mipmap.history_device_428);
            else
                viewHolder.image.setImageResource(R.mipmap.history_device_air_condition);

        }else if(device_type.equals("heating"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            if(protocol_id == 6)
                viewHolder.image.setImageResource(R.mipmap.history_device_428);
            else
                viewHolder.image.setImageResource(R.mipmap.history_device_heating);

        }else if(device_type.equals("freshair"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            if(protocol_id == 6)
                viewHolder.image.setImageResource(R.mipmap.history_device_428);
            else
                viewHolder.image.setImageResource(R.mipmap.history_device_fresh_air);

        }else if(device_type.equals("lighting"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_lighting);

        }else if(device_type.equals("curtain"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_curtain);

        }else if(device_type.equals("smartlock"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_lock);

        }else if(device_type.equals("multimedia"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            // Protocol 702 selects a separate image for multimedia; any other protocol gets the
            // music image.
            if(protocol_id == 702)
                viewHolder.image.setImageResource(R.mipmap.history_device_sheng_bi_ke);
            else
                viewHolder.image.setImageResource(R.mipmap.history_device_music);

        }else if(device_type.equals("airsensor"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_air_sensor);

        }else if(device_type.equals("security"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_security);

        }else if(device_type.equals("dehumi"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_dehumi);

        }else if(device_type.equals("heatpump"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_heatpump);

        } else if(device_type.equals("acb"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.ic_air_switch_type);

        } else if(device_type.equals("mrdqlg"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_mrdqlg_center);

        }else if(device_type.equals("mrdqlgroom"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_mrdqlg_room);

        } else if(device_type.equals("cinema"))
        {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_cinem);

        }else
        {
            // Types not matched above are still shown with their name and the air-switch image,
            // while setListener answers their taps with a toast.
            viewHolder.itemView.setVisibility(View.VISIBLE);

            setDeviceName(deviceName,viewHolder);
            viewHolder.image.setImageResource(R.mipmap.history_device_air_switch);
        }
    }
    private void setDeviceName(String device_name ,SecondViewHolderjz viewHolder)
    {
        viewHolder.name.setText(device_name);
    }

    /**
     * Icon numbers 1000 to 1007 each pick the image with the same number. Any other value, such as
     * 0 or 1008, falls back to the 1000 image, so a scene row always gets an image.
     */
    private void setSceneImage(int iconNum,SecondViewHolderjz viewHolder) {

        switch (iconNum){
            case 1000:
                viewHolder.image.setImageResource(R.mipmap.history_device_1000);
                break;
            case 1001:
                viewHolder.image.setImageResource(R.mipmap.history_device_1001);
                break;
            case 1002:
                viewHolder.image.setImageResource(R.mipmap.history_device_1002);
                break;
            case 1003:
                viewHolder.image.setImageResource(R.mipmap.history_device_1003);
                break;
            case 1004:
                viewHolder.image.setImageResource(R.mipmap.history_device_1004);
                break;
            case 1005:
                viewHolder.image.setImageResource(R.mipmap.history_device_1005);
                break;
            case 1006:
                viewHolder.image.setImageResource(R.mipmap.history_device_1006);
                break;
            case 1007:
                viewHolder.image.setImageResource(R.mipmap.history_device_1007);
                break;
            default:
                viewHolder.image.setImageResource(R.mipmap.history_device_1000);
                break;
        }
    }

    private void setSceneName(String SceneName,SecondViewHolderjz viewHolder)
    {
        viewHolder.name.setText(SceneName);
    }

    /**
     * Size of the held list. RecyclerView asks for positions 0 to size-1, and getItemViewType maps
     * each of them through its table.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 计算位置 1 到 8 中类型为 Empty 的条目个数
     */
    public int getEmptyCount() {

        int res = 0;
        // Reads indices 1 to 8 directly, so the list needs at least nine entries or get throws
        // IndexOutOfBoundsException; position 0 is never counted. Example: if only entries 3 and 7
        // are non-Empty, the result is 6 and the box is hidden.
        for (int i = 1; i < 9; i++) {
            if (((HistoryEquipmentDatabase) dataList.get(i)).getDevice_type().equals("Empty"))
                res++;
        }
        return res;
    }
    /**
     * Total horizontal spacing in pixels, 30 dp passed through DisplayUtil.dip2px.
     */
    public float getSpace() {
        return DisplayUtil.dip2px(MyApplication.context,30);
    }
    public int getItemWidth() {
        // Screen width minus the spacing, split over four columns and truncated. For example, a
        // 1080 px wide screen with 90 px of spacing gives (1080 - 90) / 4 = 247.5, which is cast
        // to 247.
        int w = (int) ((MyApplication.context.getResources().getDisplayMetrics().widthPixels - getSpace())/ 4);
        return w;
    }
    public int getItemBottomTextHeight() {
        // The height comes from 111 dp; the int cast drops any fraction of the float rather than
        // rounding it.
        float bottomH = DisplayUtil.dip2px(MyApplication.context,111);
        return (int) bottomH;
    }

}
