/*
 * Adapts a list of SceneRoomData into rows that each show a room label and one icon for each
 * function type the room has. getView reuses a recycled row when one is passed in, taking its
 * MyViewHolder from the view tag, or else inflates item_scene and caches the looked-up child views
 * in a new holder. Each call first hides every icon and then shows only those whose type string
 * matches one of the room's functions. The constructor keeps a reference to the given list, and
 * every adapter call reads from that list.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.SceneRoomData;

import java.util.List;

public class SceneRoomListAdapter2 extends BaseAdapter {

    /**
     * The list is stored as given and must not be null, because getCount calls size() on it.
     */
    public SceneRoomListAdapter2(List<SceneRoomData> room_data_list) {
        this.room_data_list = room_data_list;
    }

    List<SceneRoomData> room_data_list;
    @Override
    public int getCount() {
        return room_data_list.size();
    }

    @Override
    public Object getItem(int i) {
        return room_data_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // room shown there.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder = null;
        // A non-null convertView is a row inflated earlier, whose tag holds the holder set below,
        // so the findViewById lookups are skipped on reuse.
        if (convertView != null){
            holder = (MyViewHolder) convertView.getTag();
        }else {
            // With a null root, the layout parameters declared on the row's XML root are not
            // applied.
            convertView = View.inflate(MyApplication.context, R.layout.item_scene,null);
            holder = new MyViewHolder();
            holder.mRoomName = convertView.findViewById(R.id.room_name);
            holder.mChuangLian = convertView.findViewById(R.id.ChuangLian);
            holder.mKongTiao = convertView.findViewById(R.id.KongTiao);
            holder.mDiNuan = convertView.findViewById(R.id.DiNuan);
            holder.mXinFeng = convertView.findViewById(R.id.XinFeng);
            holder.mDengGuang = convertView.findViewById(R.id.DengGuang);
            holder.mTiaoGuang = convertView.findViewById(R.id.TiaoGuang);
            holder.mMenSuo = convertView.findViewById(R.id.MenSuo);
            holder.mYinYue = convertView.findViewById(R.id.YinYue);

            holder.mAirsensor = convertView.findViewById(R.id.airsensor);
            holder.mSecurity = convertView.findViewById(R.id.security);
            holder.mDehumi = convertView.findViewById(R.id.dehumi);
            holder.mFunctionParent = convertView.findViewById(R.id.parent);
            // Tagging the row lets the reuse branch above recover this holder on later calls.
            convertView.setTag(holder);
        }
        //获取当前子项中对应数据的实体
        SceneRoomData sceneRoomData = room_data_list.get(i);
        // Every icon is reset to GONE before the functions are read; without this, a reused row
        // would keep icons made VISIBLE for the room it showed before.
        holder.mDiNuan.setVisibility(View.GONE);
        holder.mKongTiao.setVisibility(View.GONE);
        holder.mXinFeng.setVisibility(View.GONE);
        holder.mDengGuang.setVisibility(View.GONE);
        holder.mTiaoGuang.setVisibility(View.GONE);
        holder.mChuangLian.setVisibility(View.GONE);
        holder.mMenSuo.setVisibility(View.GONE);
        holder.mYinYue.setVisibility(View.GONE);
        holder.mAirsensor.setVisibility(View.GONE);
        holder.mSecurity.setVisibility(View.GONE);
        holder.mDehumi.setVisibility(View.GONE);
        //进行数据的填充，即展示数据
        if (sceneRoomData != null){
            String floorname = sceneRoomData.getFloorname();
            String roomnma = sceneRoomData.getRoomnma();
            // The label is only set when roomnma is present, and a missing floorname becomes an
            // empty prefix; for example, floorname "2F" with roomnma "Lounge" gives "2FLounge".
            if(roomnma != null){
                holder.mRoomName.setText((floorname != null ? floorname : "") + roomnma);
            }
            // getFunctions must not return null, since its size is read directly in the loop.
            List<ProjectListResponse.Function> functions = sceneRoomData.getFunctions();
            // Null entries and entries without a type are skipped. Types match exactly and
            // case-sensitively, an unrecognised type shows nothing, and a type repeated across
            // entries only sets the same icon visible again.
            for (int j = 0;j < functions.size();j++) {
                if (functions.get(j) != null) {
                    if (functions.get(j).getType() != null) {
                        String type = functions.get(j).getType();
                        if (type.equals("heating")){
                            holder.mDiNuan.setVisibility(View.VISIBLE);
                        }else if (type.equals("aricondition")){
                            holder.mKongTiao.setVisibility(View.VISIBLE);
                        }else if (type.equals("freshair")){
                            holder.mXinFeng.setVisibility(View.VISIBLE);
                        }else if (type.equals("lighting")){
                            holder.mDengGuang.setVisibility(View.VISIBLE);
                        }else if (type.equals("dimming")){
                            holder.mTiaoGuang.setVisibility(View.VISIBLE);
                        }else if (type.equals("curtain")){
                            holder.mChuangLian.setVisibility(View.VISIBLE);
                        }else if (type.equals("smartlock")){
                            holder.mMenSuo.setVisibility(View.VISIBLE);
                        }else if (type.equals("multimedia")){
                            holder.mYinYue.setVisibility(View.VISIBLE);
                        }else if (type.equals("airsensor")){//空气传感器
                            holder.mAirsensor.setVisibility(View.VISIBLE);
                        }else if (type.equals("security")){//安防
                            holder.mSecurity.setVisibility(View.VISIBLE);
                        }else if (type.equals("dehumi")){//除湿机
                            holder.mDehumi.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row; the fields are
     * filled only in getView.
     */
    public static class MyViewHolder{
        TextView mRoomName;
        ImageView mChuangLian;
        ImageView mKongTiao;
        ImageView mDiNuan;
        ImageView mXinFeng;
        ImageView mDengGuang;
        ImageView mTiaoGuang;
        ImageView mMenSuo;
        ImageView mYinYue;
        ImageView mAirsensor;
        ImageView mSecurity;
        ImageView mDehumi;
        LinearLayout mFunctionParent;
    }

}
