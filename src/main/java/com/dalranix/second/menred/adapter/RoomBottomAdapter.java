/*
 * Shows scene profiles as tappable RecyclerView items, each with the scene name and an icon picked
 * from the profile's numeric icon code. Tapping an item passes that item's profile object to the
 * Listener given in the constructor.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class RoomBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, giving a count of 0. The setter does not notify the RecyclerView.
     */
    List<DownloadScene.PorfileBean> porfileBeanList = null;

    public List<DownloadScene.PorfileBean> getPorfileBeanList() {
        return porfileBeanList;
    }

    public void setPorfileBeanList(List<DownloadScene.PorfileBean> porfileBeanList) {
        this.porfileBeanList = porfileBeanList;
    }

    public RoomBottomAdapter(List<DownloadScene.PorfileBean> porfileBeanList, Listener onItemClick) {
        this.porfileBeanList = porfileBeanList;
        this.onItemClick = onItemClick;
    }

    Listener onItemClick;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root does not take layout params from the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.room_bottom_scene_item, null);
        return new RoomBottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is swallowed; that row keeps whatever it showed before, but
        // its click handler is cleared.
        try {
            final DownloadScene.PorfileBean porfileBean = porfileBeanList.get(position);
            RoomBottomViewHolder myViewHolder = (RoomBottomViewHolder) holder;
            myViewHolder.scene_name.setText(porfileBean.getScenename());
            // Codes 1000 to 1007 map to matching icons. Other codes leave the image as it was.
            int icon = porfileBean.getIcon();
            setSceneIcon(icon, myViewHolder.scene_image);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound profile object is captured, so the callback reports the same
                    // profile even if positions shift later.
                    onItemClick.onClick(porfileBean);
                }
            });
        } catch (Exception e) {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if (porfileBeanList != null) return porfileBeanList.size();
        else return 0;
    }

    /**
     * For example, code 1003 gives ic_1003. A code such as 999 or 1008 matches no case and changes
     * nothing.
     */
    private void setSceneIcon(int icon, ImageView scene_image) {
        switch (icon) {
            case 1000:
                scene_image.setImageResource(R.mipmap.ic_1000);
                break;
            case 1001:
                scene_image.setImageResource(R.mipmap.ic_1001);
                break;
            case 1002:
                scene_image.setImageResource(R.mipmap.ic_1002);
                break;
            case 1003:
                scene_image.setImageResource(R.mipmap.ic_1003);
                break;
            case 1004:
                scene_image.setImageResource(R.mipmap.ic_1004);
                break;
            case 1005:
                scene_image.setImageResource(R.mipmap.ic_1005);
                break;
            case 1006:
                scene_image.setImageResource(R.mipmap.ic_1006);
                break;
            case 1007:
                scene_image.setImageResource(R.mipmap.ic_1007);
                break;
        }
    }

    public interface Listener {
        void onClick(DownloadScene.PorfileBean porfileBean);
    }
}
