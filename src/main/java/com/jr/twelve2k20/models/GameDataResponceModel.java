/*
 * A Gson data holder for one Spin item, mapping the capitalised JSON keys onto fields with plain
 * getters and setters.
 */
package com.jr.twelve2k20.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameDataResponceModel {
    @SerializedName("Title")
    @Expose
    private String Title;
    /**
     * Both date fields stay raw strings, and no date parsing happens in this class.
     */
    @SerializedName("SortDate")
    @Expose
    private String SortDate;
    @SerializedName("LinkDate")
    @Expose
    private String LinkDate;
    @SerializedName("Link")
    @Expose
    private String Link;
    /**
     * A key absent from the JSON leaves the field at its Java default: false for the flags, 0 for
     * Id, and null for the strings.
     */
    @SerializedName("IsSpin")
    @Expose
    private boolean IsSpin;
    @SerializedName("IsCoin")
    @Expose
    private boolean IsCoin;
    @SerializedName("Id")
    @Expose
    private int Id;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSortDate() {
        return SortDate;
    }

    public void setSortDate(String sortDate) {
        SortDate = sortDate;
    }

    public String getLinkDate() {
        return LinkDate;
    }

    public void setLinkDate(String linkDate) {
        LinkDate = linkDate;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public boolean getIsSpin() {
        return IsSpin;
    }

    public void setIsSpin(boolean isSpin) {
        IsSpin = isSpin;
    }

    public boolean getIsCoin() {
        return IsCoin;
    }

    public void setIsCoin(boolean isCoin) {
        IsCoin = isCoin;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
