// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos, not served here): picks nothing.
package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked photo: name and file path. */
public class Photo implements Parcelable {
    /**
     * Only name and path exist here; the library's Photo also carries fields such as size, type
     * and dimensions.
     */
    public String name;
    public String path;

    public Photo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
