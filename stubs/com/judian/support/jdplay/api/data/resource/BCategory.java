/*
 * Plain stand-in for the music SDK (com.judian.support.jdplay), the music device service not
 * rebuilt here.
 * A music category, as JSON carries it; passed between screens as a Parcelable.
 */
package com.judian.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class BCategory implements Parcelable {
    private String name;
    private String imagePath;

    public BCategory() {
    }

    protected BCategory(Parcel in) {
        name = in.readString();
        imagePath = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BCategory> CREATOR = new Creator<BCategory>() {
        @Override
        public BCategory createFromParcel(Parcel in) {
            return new BCategory(in);
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }
    };
}
