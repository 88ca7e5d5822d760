/*
 * Binds music categories to list rows. For each position, the name comes from the musicType array
 * and the count from integerList plus a localized "song" suffix. The play-all label comes from
 * stringList and is visible only when the matching booleanList flag is true. A row click reports
 * its position to MusicTypeListenerjz. The row count is the array length, so each list needs at
 * least that many entries. The setters only swap references, so the list redraws only after the
 * adapter is notified.
 */
package com.mitanex.wy.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

public class MusicTypeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String[] musicType;
    List<String> stringList;
    List<Boolean> booleanList;
    List<Integer> integerList;
    MusicTypeListenerjz musicTypeListener;
    String song;

    public MusicTypeAdapterjz(String[] musicType, List<Boolean> booleanList, List<Integer> integerList, List<String> stringList, MusicTypeListenerjz musicTypeListener) {
        this.musicType = musicType;
        this.booleanList = booleanList;
        this.integerList = integerList;
        this.stringList = stringList;
        this.musicTypeListener = musicTypeListener;
        // Suffix is read once here, not on every bind.
        song = MyApplication.context.getString(R.string.song);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_musci_type, viewGroup, false);
        return new MusicTypeViewHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MusicTypeViewHolderjz musicTypeViewHolderjz = (MusicTypeViewHolderjz) viewHolder;
        musicTypeViewHolderjz.music_type.setText(musicType[position]);
        int musicNumber = integerList.get(position);
        // A count of 12 is shown as "12" followed by the song suffix.
        musicTypeViewHolderjz.music_number.setText(musicNumber + song);
        musicTypeViewHolderjz.AllPlay.setText(stringList.get(position));
        if (booleanList.get(position)) {
            musicTypeViewHolderjz.AllPlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows stay the same shape.
            musicTypeViewHolderjz.AllPlay.setVisibility(View.INVISIBLE);
        }
        musicTypeViewHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time.
                musicTypeListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The three lists are indexed by this same range, so a shorter list fails in
        // onBindViewHolder.
        return musicType.length;
    }

    public String[] getMusicType() {
        return musicType;
    }

    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    public List<Integer> getIntegerList() {
        return integerList;
    }

    public void setIntegerList(List<Integer> integerList) {
        this.integerList = integerList;
    }
}
