/*
 * Bundles an item's text, image bytes, PendingIntent, time, package string, numeric id, tag, key
 * and RemoteViews so it can travel between components through Parcelable. writeToParcel and the
 * Parcel constructor form a pair that must keep the same field order, and CREATOR is what the
 * platform calls to rebuild instances. Only ten of the fourteen fields travel through a parcel;
 * the rest are in-memory values set by their setters.
 */
package com.syberex.ilockos10.pro.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class Model implements Parcelable {

    private String name;
    private byte[] imaBitmap;
    private String title;
    private PendingIntent pendingIntent;
    private long time;
    private String pakage;
    private String nameApp;
    private int idNoty;
    private RemoteViews remoteView;
    private String tagNoty;
    /**
     * Unlike its neighbours this field has package access, so classes in the models package can
     * read it directly as well as through getKeyNoty.
     */
    String keyNoty;
    /**
     * isDelete, statePlane and stateWifi, like nameApp, are not written to the parcel, so a copy
     * rebuilt by CREATOR holds false for them and null for nameApp.
     */
    private boolean isDelete;
    private boolean statePlane;
    private boolean stateWifi;

    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String keyNoty) {
        this.keyNoty = keyNoty;
    }

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }

    public Model() {

    }

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }


    /**
     * Reads the fields back in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong data. The two
     * Parcelable fields are loaded with the class loader of their own platform types.
     */
    protected Model(Parcel in) {
        name = in.readString();
        imaBitmap = in.createByteArray();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
    }

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lets the platform rebuild a Model from a parcel and allocate typed arrays when several
     * Models are read back at once.
     */
    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeByteArray(imaBitmap);
        parcel.writeString(title);
        // The flags argument i is passed on to both nested Parcelables, so they write under the
        // same context as this object.
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
    }
}
