/*
 * Binds a list of EglSong entries to rows that show singer, title and a zero-padded position, and
 * passes the tapped song and its position to the listener. The list is held by reference and
 * changed by its owner, who then calls notifyDataSetChanged.
 */
package com.dalranix.second.menred.shengbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.judian.support.jdplay.api.data.resource.EglSong;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.shengbike.holder.ChildEglSongHolder;
import com.dalranix.second.menred.shengbike.listener.ChildEglSongListener;

import java.util.List;

public class ChildEglSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<EglSong> eglSongList;
    ChildEglSongListener childEglSongListener;
    public ChildEglSongAdapter(Context context,List<EglSong> eglSongList,ChildEglSongListener childEglSongListener){
        this.context = context;
        this.eglSongList = eglSongList;
        this.childEglSongListener = childEglSongListener;
    }

    @NonNull    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the item root's layout_* attributes, so the row takes
        // the layout manager's default parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_eglsong_item,null);
        return new ChildEglSongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EglSong eglSong = eglSongList.get(position);
        ChildEglSongHolder childEglSongHolder = (ChildEglSongHolder) holder;
        String singer = eglSong.getSinger();
        // Null singer or name fields bind as empty text, which clears values left over on recycled
        // rows.
        if(singer != null){
            childEglSongHolder.singer_name.setText(singer);
        }else{
            childEglSongHolder.singer_name.setText("");
        }
        String name = eglSong.getName();
        if(name != null){
           childEglSongHolder.song_name.setText(name);
        }else{
            childEglSongHolder.song_name.setText("");
        }
        String positionS = String.valueOf(position);
        if(positionS != null){
            // Positions are zero-based and padded to three digits: 7 gives "007", 42 gives "042",
            // and 123 or more is shown unchanged. The first row therefore reads "000".
            if(positionS.length() == 1){
                childEglSongHolder.song_index.setText("00" + positionS);
            }else if(positionS.length() == 2){
                childEglSongHolder.song_index.setText("0" + positionS);
            }else{
                childEglSongHolder.song_index.setText(positionS);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The position is the one captured at bind time. ChildFunctionActivity uses it as
                 // the play index into its snapshot of the same list.
                 childEglSongListener.onChildEglSongItemClick(eglSong,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(eglSongList != null){
            return eglSongList.size();
        }else{
            return 0;
        }
    }
}
