/*
 * Pairs an image path with a type string, both set in the constructor and changeable afterwards.
 * Unlike the other models here it is not Serializable, so it cannot be passed as a Serializable
 * extra.
 */
package com.alroro.jdvnlvigilance.mModel;

public class ImageList{
    public String imagepath;
    public String imagetype;

    public ImageList(String imagepath, String imagetype) {
        this.imagepath=imagepath;
        this.imagetype=imagetype;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }
}
